package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.UserCouponListModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Errors are returned, not thrown. The catch turns any Throwable other than cancellation into an
 * error BaseModel, so callers check the result instead of catching.
 */
suspend fun CRMRepository.getUserCouponList(queryParams: Map<String, String>): BaseModel<BaseListModel<UserCouponListModel>> {
    return withContext(Dispatchers.IO) {
        try {
            crmApi.getUserCouponList(queryParams)
        } catch (emit: Throwable) {
            if (emit is CancellationException) throw emit
            emit.printStackTrace()
            // An unauthorized response means the session token is no longer valid
            if (emit is HttpException && emit.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            // Reached for every failure other than cancellation, whether or not it was a 401.
            ApiException.fromThrowable(emit).toResponse<BaseListModel<UserCouponListModel>>()
        }
    }
}
