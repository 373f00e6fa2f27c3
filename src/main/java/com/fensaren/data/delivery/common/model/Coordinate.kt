/*
 * Mutable latitude/longitude pair; both are nullable and default to 0.0 when omitted.
 */
package com.fensaren.data.delivery.common.model

data class Coordinate(
    var latitude: Double?=0.0,
    var longitude: Double?=0.0,
)
