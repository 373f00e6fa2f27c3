/*
 * Nullable record of one tip checkout: amount, time, record and bill ids, shift-end flag, shift
 * staff, cash flag, tip details and third-party payment strings.
 */
package com.fensaren.data.order.model.detail_v2

data class OrderDetailTipsItemModel(
    var checkout_amount: Long?,
    var checkout_at: Long?,
    var checkout_record_id: String?,
    var is_shift_end: Boolean?,
    var shift_staff_id: String?,
    var shift_staff_name: String?,
    var is_checkout_contains_cash_pay: Boolean?,
    var tips_details: OrderDetailTipsDetailModel?,
    val third_party_payment_list: List<String?>?,
    val bill_no: String?,
)
