package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.CheckoutDetail
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal suspend fun CheckoutRepository.getCheckoutOrderRequest(
    params: Map<String, Any?>
): BaseModel<CheckoutDetail> {
    // This calls the printer order detail endpoint. Any failure other than cancellation is returned
    // as a BaseModel, and a 401 also invalidates the stored token.
    return try {
        checkoutApi.queryPrinterOrderDetail(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException) {
            if (e.code() == 401) { // unauthorized
                TokenStateHolder.invalidateToken()
            }
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
