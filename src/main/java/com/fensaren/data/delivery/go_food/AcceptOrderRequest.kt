/*
 * Accepts the order with the given id on the IO dispatcher, returning the reply as a RejectModel.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.RejectModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DralaRelRepository.acceptOrderRequest(orderId: String): RejectModel = withContext(Dispatchers.IO) {
    dralaRelApi.acceptOrder(orderId)
}
