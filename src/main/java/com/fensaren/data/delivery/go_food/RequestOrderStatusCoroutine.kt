/*
 * Asks the repository to fetch and push driver timing for one order of a merchant.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.common.net.model.DeliveryPushOrderIdModel

class RequestOrderStatusCoroutine(private val repository: DralaRelRepository,
                                private val merchantId: String, private val model: DeliveryPushOrderIdModel) {
    suspend fun execute(){
        // A null order id is passed on as an empty string.
        val orderId = model.order_id ?: ""
        repository.requestDriverTimeAndPush(merchantId, orderId)
    }
}
