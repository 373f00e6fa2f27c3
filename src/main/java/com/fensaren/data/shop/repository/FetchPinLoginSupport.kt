/*
 * Fetches a shop's PIN login support setting through shopApi; every failure except cancellation
 * comes back as an error BaseModel, not a throw.
 */
package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.PinLoginSupportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun ShopRepository.fetchPinLoginSupport(shopId: String): BaseModel<PinLoginSupportModel> {
    return try {
        shopApi.getPinLoginSupport(shopId)
    } catch (e: Throwable) {
        // Rethrown so coroutine cancellation still propagates instead of being turned into an
        // error result.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
