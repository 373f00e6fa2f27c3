package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.SmsSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.getSmsSetting(shopId: String): BaseModel<SmsSettingModel> {
    return try {
        // Failures never propagate (only cancellation is rethrown): they become an error response,
        // and a 401 also invalidates the stored token.
        shopApi.getSmsSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
