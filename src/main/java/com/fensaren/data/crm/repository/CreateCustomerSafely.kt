package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Any failure other than cancellation, HTTP or not, comes back as a BaseModel built from
 * ApiException instead of being thrown.
 */
suspend fun CRMRepository.createCustomerSafely(customerModel: CustomerModel): BaseModel<CustomerModel> =
    try {
        crmApi.createCustomer(customerModel)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()

        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse<CustomerModel>()
    }
