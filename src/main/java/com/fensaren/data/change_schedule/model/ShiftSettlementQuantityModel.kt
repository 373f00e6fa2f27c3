/*
 * Carries shift settlement totals for orders, shift staff, shifts and dishes sold, with a per-type
 * order breakdown.
 */
package com.fensaren.data.change_schedule.model

data class ShiftSettlementQuantityModel(
    val order_total: Long?,
    val shift_person_total: Long?,
    val shift_total: Long?,
    val sold_dishes_total: Long?,

    val order_details: List<ShiftSettlementQuantityOrderDetailModel>?
)
