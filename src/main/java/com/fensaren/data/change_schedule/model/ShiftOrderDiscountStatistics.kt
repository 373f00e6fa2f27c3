/*
 * Holds a named discount's amount and quantity, each field defaulting to empty or zero.
 */
package com.fensaren.data.change_schedule.model

data class ShiftOrderDiscountStatistics(
    var name: String? = "",
    var amount: Long? = 0,
    var quantity: Int? = 0,
)
