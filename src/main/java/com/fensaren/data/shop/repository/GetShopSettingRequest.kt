/*
 * Fetches the shop setting for a shop id. Any non-cancellation failure is logged and converted
 * into a returned response rather than propagated.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopSettingModel
import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ShopRepository.getShopSettingRequest(shopId: String): BaseModel<ShopSettingModel> {
    return try {
        shopApi.getShopSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        // Both success and failure produce a BaseModel of ShopSettingModel, so callers must
        // inspect the result instead of catching exceptions.
        ApiException.fromThrowable(e).toResponse()
    }
}
