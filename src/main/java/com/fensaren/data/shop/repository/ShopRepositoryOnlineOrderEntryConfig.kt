/*
 * Queries a shop's online order entry config by sending the shop id under the key shop_id in a
 * parameter map. A BaseModel comes back whether the call succeeds or fails.
 */
package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.OnlineOrderEntryConfigModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun ShopRepository.getOnlineOrderEntryConfigSafely(shopId: String): BaseModel<OnlineOrderEntryConfigModel> = try {
    shopApi.queryOnlineOrderEntryConfig(mapOf("shop_id" to shopId))
} catch (throwable: Throwable) {
    // Rethrown first so that structured cancellation keeps working.
    if (throwable is CancellationException) throw throwable
    throwable.printStackTrace()
    if ((throwable is HttpException) && (throwable.code() == 401)) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(throwable).toResponse()
}
