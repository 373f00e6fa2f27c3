/*
 * Fetches a shop's setting model from shopApi. Cancellation propagates, and every other throwable
 * is logged and mapped into an error BaseModel.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.getShopSettingPad(shopId: String): BaseModel<ShopSettingModel> {
    return try {
        shopApi.getShopSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        // An HTTP error, a network error or a parse error all reach this same conversion.
        ApiException.fromThrowable(e).toResponse()
    }
}
