package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.OnlinePaymentChannelResp
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * params are passed straight through. Errors come back as a BaseModel, never as a thrown
 * exception (only cancellation is rethrown).
 */
suspend fun ShopRepository.getOnlinePaymentChannelsWithErrorHandler(params:Map<String,Any>):BaseModel<OnlinePaymentChannelResp> {
    return try {
        shopApi.getOnlinePaymentChannels(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Other HTTP codes leave the token alone.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
