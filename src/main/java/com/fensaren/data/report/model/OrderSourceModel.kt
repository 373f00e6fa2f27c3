/*
 * Holds an order amount and quantity for one source, each nullable.
 */
package com.fensaren.data.report.model

data class OrderSourceModel(
    val amount: Long?,
    val quantity: Int?,
    val source: String?
)
