package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CustomerTagModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Same contract as getCustomer: the call runs on the IO dispatcher, nothing but cancellation
 * escapes, and failures return as the error BaseModel from ApiException.
 */
suspend fun CRMRepository.getTagList(params: Map<String, String>): BaseModel<BaseListModel<CustomerTagModel>> {
    return withContext(Dispatchers.IO) {
        try {
            crmApi.getCustomerTagOptions(params)
        } catch (emit: Throwable) {
            if (emit is CancellationException) throw emit
            emit.printStackTrace()
            // An unauthorized response means the session token is no longer valid
            if (emit is HttpException && emit.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            // Built only after the 401 check has run.
            ApiException.fromThrowable(emit).toResponse<BaseListModel<CustomerTagModel>>()
        }
    }
}
