/*
 * Top-level settlement record that nests ShiftSettlementAmountModel with times, quantities, shifts
 * and discounts; every field is nullable, so nested reads need null checks.
 */
package com.fensaren.data.change_schedule.model

data class ShiftSettlementModel(
    val shop_id: String?,
    val creator_id: String?,
    val creator: String?,
    val times: ShiftSettlementTimeModel?,
    val amount_summary: ShiftSettlementAmountModel?,
    val quantity_summary: ShiftSettlementQuantityModel?,
    val shift_list: List<ShiftInfoItemModel>?,
    val duration: Long?,
    val order_discount_list: List<ShiftOrderDiscountStatistics>?
)
