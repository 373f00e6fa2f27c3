/*
 * Pairs a nullable unclosed-orders flag with a nullable count.
 */
package com.fensaren.data.order.model

data class UnclosedOrdersModel(
    val has_unclosed_orders: Boolean?,
    val unclosed_orders_count: Int?
)
