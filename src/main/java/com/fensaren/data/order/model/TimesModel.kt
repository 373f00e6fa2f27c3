/*
 * Holds epoch-style Long timestamps per order stage; only order_at is non-null.
 */
package com.fensaren.data.order.model

data class TimesModel(
    val cancelled_at: Long?,
    val delivered_at: Long?,
    val order_at: Long,
    val ready_at: Long?,
    val self_delivery_at: Long?,
    val pick_up_at: Long?,
    val paid_at: Long?
)
