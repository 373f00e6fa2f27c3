/*
 * Reads a shop's org setting from shopApi. Failures other than cancellation are printed and become
 * an error BaseModel, so callers check the result.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopOrgSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.getShopOrgSetting(shopId: String): BaseModel<ShopOrgSettingModel> {
    return try {
        shopApi.getShopOrgSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // An HTTP 401 means the session token is no longer accepted, so TokenStateHolder drops it.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse()
    }
}
