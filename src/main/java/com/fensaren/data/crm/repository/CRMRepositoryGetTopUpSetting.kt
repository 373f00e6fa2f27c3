package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.TopUpSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * companyId is passed straight to getTopUpSetting. Failures do not propagate (only cancellation is
 * rethrown); they return as the ApiException error BaseModel.
 */
suspend fun CRMRepository.getTopUpSetting(companyId: String): BaseModel<TopUpSettingModel> {
    return withContext(Dispatchers.IO) {
        try {
            crmApi.getTopUpSetting(companyId)
        } catch (emit: Throwable) {
            if (emit is CancellationException) throw emit
            emit.printStackTrace()
            // An unauthorized response means the session token is no longer valid
            if (emit is HttpException && emit.code() == 401) {
                // Only HTTP 401 reaches this call; other codes and non-HTTP errors skip it.
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(emit).toResponse<TopUpSettingModel>()
        }
    }
}
