/*
 * Fetches one table order's detail by order id and shop id through tableApi, converting failures
 * to an error BaseModel and invalidating the token on a 401 reply.
 */
package com.fensaren.data.table.repository

import app.di4.TokenStateHolder
import com.fensaren.data.table.model.PhoneTableDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Returns an error BaseModel instead of throwing (only cancellation is rethrown) when the detail
 * request fails.
 */
private suspend fun TableRepository.getTableDetailSafely(orderId: String, shopId: String): BaseModel<PhoneTableDetailModel> {
    // runCatching also catches CancellationException, so the handler rethrows it to keep coroutine
    // cancellation working.
    return runCatching {
        tableApi.getTableOrderDetail(orderId, shopId)
    }.getOrElse { throwable ->
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        if (throwable is HttpException && throwable.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(throwable).toResponse()
    }
}
