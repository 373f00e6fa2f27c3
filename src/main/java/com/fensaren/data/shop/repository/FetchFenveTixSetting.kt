package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.FenveTixSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Catches every Throwable other than cancellation, not only HttpException, so any failure of the
 * call also becomes an error BaseModel.
 */
suspend fun ShopRepository.fetchFenveTixSetting(shopId: String): BaseModel<FenveTixSettingModel> {
    return try {
        shopApi.getFenveTixSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
