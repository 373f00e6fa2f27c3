/*
 * Fetches the available coupon count from the CRM API with the caller's query map, returning
 * errors as a BaseModel<CountModel> rather than throwing them.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CountModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CRMRepository.getAvailableCouponCount(params: Map<String, @JvmSuppressWildcards Any>):BaseModel<CountModel>{
    return kotlin.runCatching {
        crmApi.getAvailableCouponCount(params)
    }.getOrElse {
        // Cancellation is rethrown so the coroutine still stops; runCatching would otherwise
        // swallow it.
        if (it is CancellationException) throw it
        it.printStackTrace()
        if (it is HttpException){
            if (it.code() == 401){
                TokenStateHolder.invalidateToken()
            }
        }
        ApiException.fromThrowable(it).toResponse<CountModel>()
    }
}
