/*
 * Asks the order API how many orders are processing in a shop, and returns an error
 * BaseModel<OngoingOrderCountModel> when the call fails.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.OngoingOrderCountModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun OrderRepository.getOrderProcessingCount(shopId: String): BaseModel<OngoingOrderCountModel> {
    return try {
        // The shop id goes into a params map with the single key "shop_id"; for shopId "42" the
        // map is {shop_id=42}.
        val formData = mapOf(
            "shop_id" to shopId
        )
        orderApi.countProcessingOrders(params = formData)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        val apiException = ApiException.fromThrowable(e)
        apiException.toResponse<OngoingOrderCountModel>()
    }
}
