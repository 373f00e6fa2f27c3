/*
 * Holds one distance range with its fee and time; every field is nullable.
 */
package com.fensaren.data.shop.model

data class DistanceSetting(
    val distance_begin: Int?,
    val distance_end: Int?,
    val fee: Int?,
    val time: Int?
)
