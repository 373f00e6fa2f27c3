package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.PaymentSetting
import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every caught Throwable other than cancellation, not only HttpException, is printed and mapped to
 * a returned response model.
 */
suspend fun ShopRepository.getShopPaymentSettingRequest(shopId: String): BaseModel<PaymentSetting> {
    return try {
        shopApi.getShopPaymentSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
