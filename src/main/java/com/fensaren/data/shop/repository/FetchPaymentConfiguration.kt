package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.PaymentConfigurationModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Never throws except on cancellation: any failure is caught and returned as an error BaseModel, so
 * callers must check the result.
 */
suspend fun ShopRepository.fetchPaymentConfiguration(shopId: String): BaseModel<PaymentConfigurationModel> {
    return try {
        shopApi.getPaymentConfiguration(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
