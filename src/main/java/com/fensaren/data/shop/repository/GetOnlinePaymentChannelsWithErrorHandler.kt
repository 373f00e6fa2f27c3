package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.OnlinePaymentChannelResp
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException

/**
 * params are passed straight through. Errors come back as a BaseModel, never as a thrown
 * exception.
 */
suspend fun ShopRepository.getOnlinePaymentChannelsWithErrorHandler(params:Map<String,Any>):BaseModel<OnlinePaymentChannelResp> {
    return try {
        shopApi.getOnlinePaymentChannels(params)
    } catch (e: Throwable) {
        e.printStackTrace()
        // Other HTTP codes leave the token alone.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
