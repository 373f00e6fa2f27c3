/*
 * Holds an order item's fare as a Long amount plus a currency code.
 */
package com.fensaren.data.order.model

data class NewOnlineOrderItemFare(
    val amount_display: Long,
    val currency: String
)
