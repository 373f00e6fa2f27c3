package com.fensaren.data.change_schedule.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException

suspend fun ChangeScheduleRepository.updateTransactionSettleForSale(params: Map<String, Any>): BaseModel<Any> =
    try {
        // Any Throwable from this call is caught, logged and returned as an error result.
        changeScheduleApi.updateTransactionSettleForSale(params)
    } catch (e: Throwable) {
        e.printStackTrace()
        // 401: the session is no longer authorized
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
