/*
 * Converts the state-backed receipt model into a plain copy. It reads the phone number's current
 * value and drops isOrderCompleted, and constants name the checkout and refund receipt kinds.
 */
@file:JvmName("OrderSendSmsReceiptModelKt")

package com.fensaren.data.order.model.detail_v2

const val SMS_RECEIPT_TYPE_CHECKOUT = "checkout"
const val SMS_RECEIPT_TYPE_REFUND = "refund"

/**
 * The copy is a snapshot from call time, so later edits to the phone_number state do not reach the
 * returned object.
 */
fun OrderSendSmsReceiptModel.toPlain(): PlainOrderSendSmsReceiptModel {
    return PlainOrderSendSmsReceiptModel(
        order_id = this.order_id,
        phone_number = this.phone_number.value,
        shop_id = this.shop_id,
        customer_name = this.customer_name,
        customer_phone = this.customer_phone,
        extend_id = this.extend_id,
        paper_type = this.paper_type
    )
}
