package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.AddCustomerDeliveryAddress
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * The address object is sent as given. A 401 reply invalidates the token, and every failure other
 * than cancellation becomes an error response.
 */
suspend fun CRMRepository.addDeliveryAddress(address: AddCustomerDeliveryAddress):BaseModel<Any>{
    return kotlin.runCatching {
        crmApi.addDeliveryAddress(address)
    }.getOrElse {
        if (it is CancellationException) throw it
        it.printStackTrace()
        if (it is HttpException){
            if (it.code() == 401){
                TokenStateHolder.invalidateToken()
            }
        }
        ApiException.fromThrowable(it).toResponse<Any>()
    }
}
