/*
 * Fetches checkout detail for one order in a shop and returns an error
 * BaseModel<CheckoutOrderDetailModel> for any failure other than coroutine cancellation.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.CheckoutOrderDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun OrderRepository.getCheckoutOrderDetail(orderId: String, shopId: String): BaseModel<CheckoutOrderDetailModel> {
    return try {
        orderApi.getCheckoutOrderDetail(orderId = orderId, shopId = shopId)
    } catch (e: Throwable) {
        // Cancellation is rethrown before any other handling so the coroutine still stops;
        // converting it would hide the cancel as an ordinary error.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        val apiException = ApiException.fromThrowable(e)
        apiException.toResponse<CheckoutOrderDetailModel>()
    }
}
