/*
 * Rejects an order by posting the request model for that order id to dralaRelApi.cancelOrder on
 * the IO dispatcher, and returns its RejectModel.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.RejectModel
import com.fensaren.data.delivery.go_food.model.RejectRequestModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//拒接订单请求
suspend fun DralaRelRepository.rejectOrder(
    orderId: String,
    params: RejectRequestModel
): RejectModel = withContext(Dispatchers.IO) {
    dralaRelApi.cancelOrder(orderId, params)
}
