/*
 * Pairs an optional start and end string, neither one parsed or checked.
 */
package com.fensaren.data.shop.model

data class BusinessHourRange(
    val end_at: String?,
    val start_at: String?
)
