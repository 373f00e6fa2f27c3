package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.CheckoutHistoryModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.NetLogger
import retrofit2.HttpException

suspend fun CheckoutRepository.requestCheckoutHistory(
    orderId: String,
    shopId: String
): BaseModel<BaseListModel<CheckoutHistoryModel>> {
    // Failures other than cancellation are never thrown to callers; each becomes a BaseModel from
    // ApiException, and a 401 also invalidates the stored token.
    return try {
        checkoutApi.listCheckoutRecords(orderId, shopId)
    } catch (err: Throwable) {
        if (err is CancellationException) throw err
        err.printStackTrace()
        if (err is HttpException && err.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(err).toResponse()
    }
}

/**
 * The checkout records of an order, through the logged call of the checkout-records endpoint; a
 * non-zero code fails with the server's message.
 */
suspend fun CheckoutRepository.getCheckoutHistory(orderId: String, shopId: String): Result<List<CheckoutHistoryModel>?> =
    withContext(Dispatchers.IO) {
        apiErrorHandledCheckoutHistory(NetLogger.callStackText(), orderId, shopId)
    }.run {
        if (code == 0) Result.success(data?.items) else Result.failure(CommonApiException(msg))
    }
