/*
 * Requests the shop version list with caller-supplied parameters. A 401 invalidates the token, and
 * every non-cancellation failure becomes a returned error model.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.ShopVersionModel
import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * params is forwarded unchanged. An empty map is sent as is, because nothing here adds or checks
 * keys.
 */
suspend fun ShopRepository.getShopVersionRequest(params:Map<String,Any>): BaseModel<ShopVersionModel> {
    return try {
        shopApi.getShopVersionList(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
