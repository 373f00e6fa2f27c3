package com.fensaren.data.checkout.repository

import app.cache.toPropertyMap
import app.di4.TokenStateHolder
import com.fensaren.data.order.model.detail_v2.PlainOrderSendSmsReceiptModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CheckoutRepository.sendSmsReceiptOrError(model: PlainOrderSendSmsReceiptModel): BaseModel<Any> {
    return try {
        // The model is turned into a property map before sending. Every failure other than
        // cancellation returns an error BaseModel, and a 401 also invalidates the token.
        checkoutApi.sendSmsReceipt(model.toPropertyMap(setOf("customer_phone")))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
