package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException

suspend fun CRMRepository.couponSend(params: Map<String, @JvmSuppressWildcards Any>):BaseModel<Any>{
    return kotlin.runCatching {
        crmApi.issueCoupon(params)
    }.getOrElse {
        it.printStackTrace()
        if (it is HttpException){
            // Only HTTP 401 invalidates the token. Other status codes and network errors just
            // become an error response.
            if (it.code() == 401){
                TokenStateHolder.invalidateToken()
            }
        }
        ApiException.fromThrowable(it).toResponse<Any>()
    }
}
