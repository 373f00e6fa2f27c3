package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException

/**
 * Any failure, HTTP or not, comes back as a BaseModel built from ApiException instead of being
 * thrown.
 */
suspend fun CRMRepository.createCustomerSafely(customerModel: CustomerModel): BaseModel<CustomerModel> =
    try {
        crmApi.createCustomer(customerModel)
    } catch (e: Throwable) {
        e.printStackTrace()

        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse<CustomerModel>()
    }
