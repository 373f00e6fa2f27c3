package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.DeliverySettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Calls shopApi.getDeliverySetting; failures, including a 401 that invalidates the token, are
 * returned rather than thrown (only cancellation is rethrown).
 */
suspend fun ShopRepository.fetchDeliverySettingPad(shopId: String): BaseModel<DeliverySettingModel> {
    return try {
        shopApi.getDeliverySetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
