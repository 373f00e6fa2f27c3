package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopModelItem
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * params are forwarded to queryShopDetail. On any failure other than cancellation an error
 * BaseModel is returned and nothing propagates.
 */
suspend fun ShopRepository.getShopDetailModelWithErrorHandler(params:Map<String,Any>):BaseModel<ShopModelItem> {
    return try {
        shopApi.queryShopDetail(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only a 401 invalidates the token.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
