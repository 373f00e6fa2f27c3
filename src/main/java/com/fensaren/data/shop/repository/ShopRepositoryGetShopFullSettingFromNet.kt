/*
 * Loads one shop's full setting through shopApi. Any failure except coroutine cancellation is
 * logged and returned as an error BaseModel rather than thrown.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopFullSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.getShopFullSettingFromNet(shopId: String): BaseModel<ShopFullSettingModel> {
    return try {
        shopApi.getShopFullSetting(shopId)
    } catch (e: Throwable) {
        // Rethrown before anything else so cancelling the caller's coroutine still stops it.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse()
    }
}
