/*
 * Holds two integer counts of ongoing orders, one per fulfilment mode.
 */
package com.fensaren.data.order.model

data class ThirdPartyOngoingOrderCountModel(
    val platform_delivery: Int,
    val self_pick_up: Int
)
