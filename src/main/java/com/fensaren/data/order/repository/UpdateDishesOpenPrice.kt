/*
 * Updates an ordered dish's open price or weight, or both. It builds a map of the three required
 * ids, adds only the optional values that are non-null, and sends the map to updatePosDishes.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

// Update Dishes OpenPrice
suspend fun OrderRepository.updateDishesOpenPrice(
    shopId: String,
    orderId: String,
    dishId: String,
    openPrice: Long?,
    weight: Double?
): BaseModel<Any> {
    return try {
        val params = mutableMapOf<String, Any>(
            "shop_id" to shopId,
            "order_id" to orderId,
            "dishes_item_id" to dishId
        )
        // A null value sends no key: with openPrice null and weight 1.5, the map holds the three
        // ids plus "weight".
        openPrice?.let { params["open_price"] = it }
        weight?.let { params["weight"] = it }

        orderApi.updatePosDishes(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse<Any>()
    }
}
