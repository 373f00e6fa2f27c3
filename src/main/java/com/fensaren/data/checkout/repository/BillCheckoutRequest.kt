/*
 * Sends split-bill parameters to checkoutSplitBill and returns its BaseModel. On any other failure
 * it prints the stack trace, clears the token on HTTP 401 and returns an ApiException-built error
 * response.
 */
package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.BillCheckoutResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CheckoutRepository.billCheckoutRequest(
    params: Map<String, Any?>
): BaseModel<BillCheckoutResultModel> {
    return try {
        checkoutApi.checkoutSplitBill(params)
    } catch (e: Throwable) {
        // Rethrowing keeps coroutine cancellation from being swallowed into an error response.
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
