package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.TimezoneShopInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Any exception, HTTP or not, ends as an error BaseModel rather than propagating (only cancellation
 * is rethrown).
 */
suspend fun ShopRepository.getTimezoneShopInfoSafely(shopId: String): BaseModel<TimezoneShopInfoModel> = try {
    shopApi.getTimezoneShopInfo(shopId)
} catch (throwable: Throwable) {
    if (throwable is CancellationException) throw throwable
    throwable.printStackTrace()
    // A 401 invalidates the token before the error response is built.
    if ((throwable is HttpException) && (throwable.code() == 401)) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(throwable).toResponse()
}
