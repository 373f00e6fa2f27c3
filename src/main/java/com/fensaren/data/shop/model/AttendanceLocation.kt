/*
 * Couples a coordinate with a detail string; either may be absent.
 */
package com.fensaren.data.shop.model

data class AttendanceLocation(
    val coordinate: GeoCoordinate?,
    val detail: String?
)
