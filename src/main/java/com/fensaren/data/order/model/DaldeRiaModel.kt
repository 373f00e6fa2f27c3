/*
 * Holds an optional amount and name pair for order data.
 */
package com.fensaren.data.order.model

data class DaldeRiaModel(
    val amount: Long?,
    val name: String?
)
