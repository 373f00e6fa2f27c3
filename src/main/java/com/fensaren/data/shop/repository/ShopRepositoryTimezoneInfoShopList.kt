package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.TimezoneInfoShopListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Failures are not rethrown (only cancellation is rethrown), so the caller checks the returned
 * BaseModel instead of catching.
 */
suspend fun ShopRepository.getTimezoneInfoShopListSafely(userId: String): BaseModel<TimezoneInfoShopListModel> = try {
    shopApi.getTimezoneInfoShopList(userId)
} catch (throwable: Throwable) {
    if (throwable is CancellationException) throw throwable
    throwable.printStackTrace()
    // Other HTTP codes and non-HTTP errors leave the token untouched.
    if ((throwable is HttpException) && (throwable.code() == 401)) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(throwable).toResponse()
}
