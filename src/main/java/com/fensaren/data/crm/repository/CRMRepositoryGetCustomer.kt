package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Runs the call on the IO dispatcher and never throws to the caller. Any Throwable other than
 * cancellation comes back as an error BaseModel, after a 401 has invalidated the token.
 */
suspend fun CRMRepository.getCustomer(queryParams: Map<String, String>): BaseModel<BaseListModel<CustomerModel>> {
    return withContext(Dispatchers.IO) {
        try {
            crmApi.getCustomerList(queryParams)
        } catch (emit: Throwable) {
            if (emit is CancellationException) throw emit
            emit.printStackTrace()
            // An unauthorized response means the session token is no longer valid
            if (emit is HttpException && emit.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(emit).toResponse<BaseListModel<CustomerModel>>()
        }
    }
}
