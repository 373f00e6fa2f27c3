/*
 * Sends a customer delivery address update through crmApi.updateDeliveryAddress, and failures
 * other than cancellation come back as an error BaseModel rather than an exception.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.UpdateCustomerDeliveryAddress
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

private suspend fun CRMRepository.updateDeliveryAddressWithErrorHandling(address: UpdateCustomerDeliveryAddress): BaseModel<Any> {
    return try {
        crmApi.updateDeliveryAddress(address)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        // Only an HTTP 401 clears the token, while other HTTP codes and network errors just become
        // the error response.
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(t).toResponse<Any>()
    }
}
