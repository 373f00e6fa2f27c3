package com.fensaren.data.delivery.go_food.model

import com.fensaren.data.delivery.common.net.model.DeliveryPushOrderIdModel

/**
 * Reply of the order list push and update-list query: the orders whose detail is to be pushed, and
 * the platform page to fetch next (empty when the list is done).
 */
data class OrderListPushModel(
    val order_id_list: List<DeliveryPushOrderIdModel>? = null,
    val req_order_list: List<DeliveryPushOrderIdModel>? = null,
    val next_page: String? = null,
)
