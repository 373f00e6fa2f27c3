package com.fensaren.data.shop.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.updateOperateSetting(params: Map<String, Any>): BaseModel<Any?> = try {
    // The params map is passed through as given; failures return an error response rather than
    // throwing (only cancellation is rethrown).
    shopApi.updateOperateSetting(params)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    if (e is HttpException && e.code() == 401) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(e).toResponse()
}
