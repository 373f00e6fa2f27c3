package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

private suspend fun CRMRepository.updateCustomerWithErrorHandling(customerModel: CustomerModel): BaseModel<Any> {
    // Callers (unless cancelled) always get a BaseModel; on failure it is built by
    // ApiException.from, after any 401 invalidates the token.
    return try {
        crmApi.updateCustomer(customerModel)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(t).toResponse<Any>()
    }
}
