/*
 * Tip figures for an order item; both fields may arrive null.
 */
package com.fensaren.data.order.model

data class OrderItemTipsModel(
    var total_tips: Long?,
    var ratio: String?
)
