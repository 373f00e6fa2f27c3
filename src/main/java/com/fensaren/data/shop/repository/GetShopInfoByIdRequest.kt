/*
 * Queries shops with a caller-built parameter map and returns the result as a BaseModel of
 * ShopsModel. Any failure except coroutine cancellation is printed and turned into an error
 * response instead of being thrown.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopsModel
import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ShopRepository.getShopInfoByIdRequest(params: Map<String, Any>): BaseModel<ShopsModel> {
    return try {
        shopApi.queryShops(params)
    } catch (e: Throwable) {
        // Cancellation is rethrown so that coroutine cancellation still reaches the caller rather
        // than being swallowed into an ordinary error response.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
