/*
 * Holds per-status sub-order counts; every count is nullable with no default, so each must be
 * passed.
 */
package com.fensaren.data.order.model

data class OngoingOrderItemSubOrderCount (
    val cancelled: Int?,
    val completed: Int?,
    val out_of_delivery: Int?,
    val preparing: Int?,
    val ready: Int?,
    val to_accept: Int?,
    val upcoming: Int?,
)
