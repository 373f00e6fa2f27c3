package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.BillSplitResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Returns the server's BillSplitResultModel or an error BaseModel, and never throws except on
 * cancellation. A 401 invalidates the token before returning.
 */
suspend fun CheckoutRepository.saveSplitBillOrError(params: Map<String, Any>): BaseModel<BillSplitResultModel> {
    return try {
        checkoutApi.editSplitBill(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
