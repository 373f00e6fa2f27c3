/*
 * Loads coupon details from the CRM API and returns a BaseModel<CouponDetailModel> on success and
 * on failure, except for coroutine cancellation.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CouponDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun CRMRepository.getCouponDetail(params: Map<String, @JvmSuppressWildcards Any>):BaseModel<CouponDetailModel>{
    return kotlin.runCatching {
        crmApi.getCouponDetail(params)
    }.getOrElse {
        if (it is CancellationException) throw it
        it.printStackTrace()
        if (it is HttpException){
            // Only an HTTP 401 reply triggers token invalidation. A 500 reply or a network error
            // skips it but still becomes an error response below.
            if (it.code() == 401){
                TokenStateHolder.invalidateToken()
            }
        }
        ApiException.fromThrowable(it).toResponse<CouponDetailModel>()
    }
}
