/*
 * Issues a coupon through the CRM issueCoupon endpoint; failures come back as an error
 * BaseModel<Any> for the caller to inspect.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CRMRepository.couponSend(params: Map<String, @JvmSuppressWildcards Any>):BaseModel<Any>{
    return kotlin.runCatching {
        crmApi.issueCoupon(params)
    }.getOrElse {
        if (it is CancellationException) throw it
        it.printStackTrace()
        if (it is HttpException){
            if (it.code() == 401){
                TokenStateHolder.invalidateToken()
            }
        }
        // Reached for each non-cancellation failure, 401 included, so the caller gets a value
        // instead of an exception.
        ApiException.fromThrowable(it).toResponse<Any>()
    }
}
