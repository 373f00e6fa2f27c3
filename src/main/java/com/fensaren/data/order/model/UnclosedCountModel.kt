/*
 * Wraps a single nullable count of unclosed orders.
 */
package com.fensaren.data.order.model

data class UnclosedCountModel(
    val count: Int?
)
