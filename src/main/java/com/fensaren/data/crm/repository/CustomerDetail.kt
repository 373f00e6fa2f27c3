/*
 * Fetches one customer's details by id from the CRM API and maps failures to an error
 * BaseModel<CustomerModel>.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * 用户信息详情接口，返回用户信息
 */
suspend fun CRMRepository.customerDetail(userId: String): BaseModel<CustomerModel> {
    return kotlin.runCatching {
        crmApi.getCustomerDetail(userId)
    }.getOrElse {
        if (it is CancellationException) throw it
        // The stack trace is printed before the failure is classified, so each caught error is
        // printed, HTTP ones included.
        it.printStackTrace()
        if (it is HttpException){
            if (it.code() == 401){
                TokenStateHolder.invalidateToken()
            }
        }
        ApiException.fromThrowable(it).toResponse<CustomerModel>()
    }
}
