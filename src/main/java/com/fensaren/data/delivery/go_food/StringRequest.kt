/*
 * Fetches an order's tracking data from getDralaRelApi() by order id.
 */
package com.fensaren.data.delivery.go_food

internal suspend fun DralaRelRepository.getOrderTracking(orderId: String) =
    dralaRelApi.getOrder(orderId = orderId)
