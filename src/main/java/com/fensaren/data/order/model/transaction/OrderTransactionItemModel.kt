package com.fensaren.data.order.model.transaction

/**
 * One row of the transaction list: who took which payment, on which device, for which order, and
 * the flags that decide whether its tips may still be changed.
 */
data class OrderTransactionItemModel(
    val id: String = "",
    val create_at: Long? = null,
    val bill_number: String? = null,
    val table_num: String? = null,
    val pick_up_code: String? = null,
    val pay_channel: String? = null,
    val pay_sub_channel: String? = null,
    val card_details: String? = null,
    val status: String? = null,
    val amount: Long? = null,
    val total_amount: Long? = null,
    val tips_amount: Long? = null,
    val tips_ratio: String? = null,
    val cashier: String? = null,
    val device_id: String? = null,
    val device_name: String? = null,
    val order_id: String? = null,
    val third_party_trans_id: String? = null,
    val third_party_payment_info: OrderTransactionThirdPartyPaymentInfo? = null,
    val is_refund_success: Boolean? = null,
    val is_shift_end: Boolean? = null,
    val is_delivery_transaction: Boolean? = null
)
