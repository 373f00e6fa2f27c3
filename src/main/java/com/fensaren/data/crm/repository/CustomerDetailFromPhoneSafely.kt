package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Looks a customer up by phone within one shop; a failed call yields an error BaseModel instead of
 * throwing (only cancellation is rethrown).
 */
suspend fun CRMRepository.customerDetailFromPhoneSafely(
    phone: String,
    shopId: String,
): BaseModel<CustomerModel> =
    try {
        crmApi.getCustomerByPhone(
            phone,
            shopId
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()

        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse<CustomerModel>()
    }
