/*
 * Holds one bill transaction as a plain value: amounts, tip and commission figures, pay channel,
 * status, transaction IDs and refund or edit flags, with no logic of its own.
 */
package com.fensaren.data.order.model.detail_v2

/**
 * The generated equals and hashCode cover every constructor property, including the var ones, so
 * changing those alters equality; create_at defaults to 0.
 */
data class BillTransactionModel(
    val allow_edit: Boolean?,
    val amount: Long,
    val third_party_tips_amount: Long?,
    val currency: String?,
    val pay_channel: String?,
    val pay_sub_channel: String?,
    val status: String?,
    val trans_id: String?,
    val associated_trans_id: String?,
    val third_party_trans_id: String?,
    val third_party_trans_id2: String?,
    val third_party_trans_id3: String?,
    val allow_refund: Boolean?,
    var create_at: Long = 0,
    var tips_details: OrderDetailTipsDetailModel?,
    var payment_no: String?,
    var third_party_pay_channel: String?,
    var only_refund_by_all: Boolean?,
    var allow_custom_refund_tips_amount: Boolean?,
    var commission_fee_name: String?,
    var commission_fee_amount: Long?,
    var is_shift_end: Boolean?,
    var auth_code: String?,
    var is_already_refunded: Boolean?,
    val device_id: String?
) {
}
