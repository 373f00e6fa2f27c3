/*
 * Pairs a type string with a nullable list of BusinessHourRange entries.
 */
package com.fensaren.data.shop.model

data class BusinessHour(
    val hours: List<BusinessHourRange>?,
    val type: String?
)
