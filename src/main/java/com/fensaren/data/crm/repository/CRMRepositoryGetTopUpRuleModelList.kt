package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.TopUpRuleModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Never throws to the caller except on cancellation. The request runs on Dispatchers.IO, and every
 * failure, network or HTTP, is mapped to an error result.
 */
suspend fun CRMRepository.getTopUpRuleModelList(params: Map<String, String>): BaseModel<BaseListModel<TopUpRuleModel>> {
    return withContext(Dispatchers.IO) {
        try {
            crmApi.getTopUpRuleList(params)
        } catch (emit: Throwable) {
            if (emit is CancellationException) throw emit
            emit.printStackTrace()
            // An unauthorized response means the session token is no longer valid
            if (emit is HttpException && emit.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            // Runs after the 401 check, so a 401 result always follows an invalidated token.
            ApiException.fromThrowable(emit).toResponse<BaseListModel<TopUpRuleModel>>()
        }
    }
}
