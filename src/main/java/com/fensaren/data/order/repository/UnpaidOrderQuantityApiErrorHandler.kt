/*
 * Asks the order API how many orders of one shop have status UNPAID, and returns failures as an
 * error BaseModel rather than throwing them.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.SubOrderQuantityModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import java.net.HttpURLConnection
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun OrderRepository.unpaidOrderQuantityApiErrorHandler(shopId: String): BaseModel<SubOrderQuantityModel> {
    return try {
        // The status filter is fixed to UNPAID here, so callers pass only the shop id.
        val params = mapOf(
            "shop_id" to shopId,
            "status" to "UNPAID"
        )
        orderApi.countDishesOrderQuantity(params)
    } catch (e: Throwable) {
        // Cancellation is rethrown so it stops the calling coroutine rather than becoming an error
        // result.
        if (e is CancellationException) throw e
        e.printStackTrace()
        // On a 401 the token is invalidated; every failure other than cancellation, 401 or not,
        // ends as an error BaseModel.
        if (e is HttpException && e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
