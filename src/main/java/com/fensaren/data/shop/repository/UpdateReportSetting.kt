/*
 * Sends report time settings through ShopApi, returning failures other than cancellation as an
 * error response and invalidating the stored token on HTTP 401.
 */
package com.fensaren.data.shop.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.ApiClients
import app.di4.TokenStateHolder
import retrofit2.HttpException
import shop.api.ShopApi
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.updateReportSetting(params: Map<String, Any>): BaseModel<Any> = try {
    // Creates a ShopApi from ApiClients.retrofit on each call rather than using the repository's
    // shopApi.
    ApiClients.retrofit.create(ShopApi::class.java).setReportTimeSetting(params)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    if (e is HttpException && e.code() == 401) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(e).toResponse()
}
