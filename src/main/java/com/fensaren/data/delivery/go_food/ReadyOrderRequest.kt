/*
 * Marks an order's food ready, choosing the API call by isDelivery.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.PreparedModel

/**
 * 出餐
 */
internal suspend fun DralaRelRepository.readyOrder(
    isDelivery: Boolean,
    orderId: String,
    params: Map<String, Any>
): PreparedModel = if (isDelivery) {
    // Delivery orders go through performWaiterAction.
    dralaRelApi.performWaiterAction(orderId = orderId, body = params)
} else {
    // Others use markFoodPrepared.
    dralaRelApi.markFoodPrepared(orderId = orderId, body = params)
}
