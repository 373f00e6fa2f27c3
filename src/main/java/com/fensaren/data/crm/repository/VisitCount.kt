/*
 * Retrieves a visit count from the CRM API for the given query map and returns a
 * BaseModel<CountModel> whether the call succeeds or fails.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CountModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CRMRepository.getVisitCount(params: Map<String, @JvmSuppressWildcards Any>):BaseModel<CountModel>{
    return kotlin.runCatching {
        crmApi.getVisitCount(params)
    }.getOrElse {
        if (it is CancellationException) throw it
        it.printStackTrace()
        if (it is HttpException){
            // Token invalidation happens only for HTTP 401; other status codes go straight to the
            // error conversion.
            if (it.code() == 401){
                TokenStateHolder.invalidateToken()
            }
        }
        ApiException.fromThrowable(it).toResponse<CountModel>()
    }
}
