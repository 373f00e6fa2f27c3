/*
 * Asks shopApi for one shop's online order status setting and returns its BaseModel. Errors are
 * caught, printed and turned into an error BaseModel.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.OnlineOrderStatusSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.getShopOnlineOrderStatusSetting(shopId: String): BaseModel<OnlineOrderStatusSettingModel> {
    return try {
        shopApi.getOnlineOrderStatusSetting(shopId)
    } catch (e: Throwable) {
        // Cancellation escapes the catch so structured concurrency keeps working.
        if (e is CancellationException) throw e
        e.printStackTrace()
        // An HTTP 401 response clears the held token before the error result is built.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse()
    }
}
