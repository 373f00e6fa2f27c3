/*
 * Asks the repository to fetch and push an order's details for one merchant. It takes the version
 * and order id from a push model.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.common.net.model.DeliveryPushOrderIdModel

class RequestOrderPushCoroutine(private val repository: DralaRelRepository,
                                private val merchantId: String, private val model: DeliveryPushOrderIdModel) {
    suspend fun execute(){
        // A null version becomes 0, and a null order id becomes an empty string.
        val version = model.version ?: 0
        val orderId = model.order_id ?: ""
        // The last flag keeps its default value
        repository.requestOrderDetailAndPush(merchantId, version, orderId)
    }
}
