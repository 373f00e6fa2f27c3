package com.fensaren.data.shop.repository

import com.fensaren.data.subscription.model.SubscriptionPriceModel
import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Takes no shop id; a 401 still invalidates the token, and any failure other than cancellation
 * returns an error response instead of throwing.
 */
suspend fun ShopRepository.getSubscriptionPriceInfoRequest(): BaseModel<SubscriptionPriceModel> {
    return try {
        shopApi.getSubscriptionPrice()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
