/*
 * Fetches a shop's e-invoice setting through shopApi and turns every failure into an error result;
 * an HTTP 401 also invalidates the token held by TokenStateHolder.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.EInvoiceSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Never throws except on cancellation. Any failure is returned as a BaseModel built from the
 * exception.
 */
suspend fun ShopRepository.getEInvoiceSettingWithErrorHandler(shopId: String):BaseModel<EInvoiceSettingModel> {
    return try {
        shopApi.getEInvoiceSetting(shopId)
    } catch (e: Throwable) {
        // Cancellation is rethrown first, because otherwise the catch-all would turn a cancelled
        // coroutine into an ordinary error result.
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only a Retrofit 401 touches the token; other HTTP codes and network errors just become
        // an error result.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
