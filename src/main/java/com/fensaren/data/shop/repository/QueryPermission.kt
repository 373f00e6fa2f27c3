/*
 * Fetches user permissions for a shop from the shop API, always as the tablet device type;
 * failures other than cancellation come back as an error response.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.shop.model.UserPermission
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.queryPermission(shopId: String): BaseModel<UserPermission> = try {
    shopApi.getUserPermission(shopId = shopId, deviceType = "tablet")
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    // A 401 also clears the stored token state.
    if (e is HttpException && e.code() == 401) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(e).toResponse()
}
