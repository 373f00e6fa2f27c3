/*
 * Requests the on-going shift staff data for one shop id from shopApi and returns the result as a
 * BaseModel, whether the call succeeds or fails.
 */
package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.OnGoingShiftStaffModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Returns a BaseModel either way; exceptions are printed, not rethrown (only cancellation is
 * rethrown).
 */
suspend fun ShopRepository.getOnGoingShiftStaffsSafely(shopId: String): BaseModel<OnGoingShiftStaffModel> = try {
    shopApi.getOnGoingShiftStaffs(shopId)
} catch (throwable: Throwable) {
    if (throwable is CancellationException) throw throwable
    throwable.printStackTrace()
    // Only an HttpException with code 401 invalidates the token. Non-HTTP throwables are still
    // converted by ApiException.fromThrowable but keep the token.
    if ((throwable is HttpException) && (throwable.code() == 401)) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(throwable).toResponse()
}
