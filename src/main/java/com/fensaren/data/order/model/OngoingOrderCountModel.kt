/*
 * Counts ongoing orders, one non-null Int for each service type.
 */
package com.fensaren.data.order.model

data class OngoingOrderCountModel (
    val delivery: Int,
    val dine_in: Int,
    val pick_up: Int,
    val take_away: Int
)
