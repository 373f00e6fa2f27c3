/*
 * Queries one shop item's detail through shopApi, passing the caller's params map as given; any
 * failure other than cancellation returns an error BaseModel.
 */
package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.ShopsItemModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun ShopRepository.fetchShopDetailById(params: Map<String, String>): BaseModel<ShopsItemModel> {
    return try {
        shopApi.queryShopsItemDetail(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only an HTTP 401 invalidates the token; other failures just yield the error result.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
