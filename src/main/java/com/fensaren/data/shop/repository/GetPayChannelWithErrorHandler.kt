/*
 * Fetches a shop's pay channel list through shopApi; a failure becomes an error BaseModel, and a
 * 401 also invalidates the shared token.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.PayChannelModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Returns an error BaseModel rather than throwing (only cancellation is rethrown).
 */
suspend fun ShopRepository.getPayChannelWithErrorHandler(shopId:String):BaseModel<PayChannelModel> {
    return try {
        shopApi.getPayChannelList(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        // ApiException.fromThrowable maps the caught error, and toResponse gives it the same
        // BaseModel<PayChannelModel> type that a success returns.
        ApiException.fromThrowable(e).toResponse()
    }
}
