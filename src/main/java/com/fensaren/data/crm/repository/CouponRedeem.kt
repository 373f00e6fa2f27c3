package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Redeems a coupon. Any failure other than cancellation is turned into an error response for the
 * caller instead of being thrown.
 */
suspend fun CRMRepository.couponRedeem(params: Map<String, @JvmSuppressWildcards Any>):BaseModel<Any>{
    return kotlin.runCatching {
        crmApi.redeemCoupon(params)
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
