/*
 * Bundles a shift's data for printing; currency and shift_info are non-null, while the dish,
 * category, total and pax-checkout fields default to null.
 */
package com.fensaren.data.change_schedule.model

data class PrintShiftDetailModel(
    var currency: String = "",
    var refunded_dishes: List<RefundedDishes>? = null,
    var shift_info: ShiftInfoItemModel = ShiftInfoItemModel(),
    var sold_dishes: List<SoldDishes>? = null,
    var total_summary: TotalSummary? = null,
    var sold_category : List<SoldDishes>? = null,
    var pax_checkout_infos: List<PaxCheckoutInfoModel>? = null
)
