/*
 * Bundles order, phone and shop ids for an SMS receipt; those three default to empty strings, the
 * rest to null.
 */
package com.fensaren.data.order.model.detail_v2

data class PlainOrderSendSmsReceiptModel(
    var order_id: String = "",
    var phone_number: String = "",
    var shop_id: String = "",
    var customer_name: String? = null,
    var customer_phone: String? = null,
    var extend_id: String? = null,
    var paper_type: String? = null,
)
