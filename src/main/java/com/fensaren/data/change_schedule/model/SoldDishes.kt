/*
 * Per-dish sales totals; the defaults let an instance start empty with zero amounts.
 */
package com.fensaren.data.change_schedule.model

data class SoldDishes(
    var name: String = "",
    var sales_amount: Long = 0,
    var sales_quantity: Long = 0,
)
