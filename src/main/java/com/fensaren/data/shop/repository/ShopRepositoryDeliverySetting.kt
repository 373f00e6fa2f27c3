/*
 * Fetches one shop's delivery setting from shopApi by shop id and returns the API's BaseModel
 * unchanged on success.
 */
package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.DeliverySettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Failures other than cancellation never escape; callers receive an error BaseModel from
 * ApiException.
 */
suspend fun ShopRepository.getDeliverySettingSafely(shopId: String): BaseModel<DeliverySettingModel> = try {
    shopApi.getDeliverySetting(shopId = shopId)
} catch (throwable: Throwable) {
    if (throwable is CancellationException) throw throwable
    throwable.printStackTrace()
    // A 401 response clears the stored token through TokenStateHolder before the error result is
    // built, while other HTTP codes leave the token alone.
    if ((throwable is HttpException) && (throwable.code() == 401)) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(throwable).toResponse()
}
