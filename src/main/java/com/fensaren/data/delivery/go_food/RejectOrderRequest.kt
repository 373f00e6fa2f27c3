/*
 * Rejects an order by running rejectOrderBlock on the IO dispatcher.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.RejectModel
import com.fensaren.data.delivery.go_food.model.RejectRequestModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 拒绝订单
 */
internal suspend fun DralaRelRepository.rejectOrder(
    orderId: String,
    params: RejectRequestModel
): RejectModel = withContext(Dispatchers.IO) {
    // withContext suspends the caller until rejectOrderBlock returns its RejectModel.
    rejectOrderBlock(orderId, params)
}
