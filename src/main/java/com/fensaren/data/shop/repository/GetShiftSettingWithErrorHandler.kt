package com.fensaren.data.shop.repository

import com.fensaren.data.change_schedule.model.ShiftSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Failures come back as an error BaseModel and are not thrown (only cancellation is rethrown). A
 * 401 also invalidates the token.
 */
suspend fun ShopRepository.getShiftSettingWithErrorHandler(shopId:String):BaseModel<ShiftSettingModel> {
    return try {
        shopApi.getShiftSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
