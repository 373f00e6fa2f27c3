/*
 * Holds the input for sending an order's receipt by SMS. The phone number is kept as Compose state
 * so that a UI can observe and edit it.
 */
package com.fensaren.data.order.model.detail_v2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class OrderSendSmsReceiptModel(
    var order_id: String = "",
    var phone_number: MutableState<String> = mutableStateOf(""),
    var shop_id: String = "",
    var customer_name: String? = null,
    var customer_phone: String? = null,
    var extend_id: String? = null,
    var paper_type: String? = null,
    @Transient var isOrderCompleted: Boolean = false
)
