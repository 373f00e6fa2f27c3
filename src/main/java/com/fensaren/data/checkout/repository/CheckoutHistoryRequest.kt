package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.CheckoutHistoryModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException

suspend fun CheckoutRepository.requestCheckoutHistory(
    orderId: String,
    shopId: String
): BaseModel<BaseListModel<CheckoutHistoryModel>> {
    // Failures are never thrown to callers; each becomes a BaseModel from ApiException, and a 401
    // also invalidates the stored token.
    return try {
        checkoutApi.listCheckoutRecords(orderId, shopId)
    } catch (err: Throwable) {
        err.printStackTrace()
        if (err is HttpException && err.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(err).toResponse()
    }
}
