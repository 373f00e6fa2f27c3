/*
 * Queries dictionary entries whose business code is OrderPin and whose dict code equals
 * operationValues, returning any failure as an error BaseModel instead of throwing.
 */
package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.DictQueryModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CheckoutRepository.getRecommendedListOrError(operationValues: String): BaseModel<DictQueryModel> {
    return try {
        // Each field is filtered with a string "eq" match; skip 0 and limit 20 request only the
        // first page of 20.
        checkoutApi.queryDict(
            mapOf(
                "where" to mapOf(
                    "business_code" to mapOf(
                        "operation" to listOf(mapOf("value_type" to "string", "opt" to "eq", "values" to listOf("OrderPin")))
                    ),
                    "dict_code" to mapOf(
                        "operation" to listOf(mapOf("value_type" to "string", "opt" to "eq", "values" to listOf(operationValues)))
                    )
                ),
                "skip" to 0,
                "limit" to 20
            )
        )
    } catch (e: Throwable) {
        // Cancellation is rethrown so the calling coroutine still stops.
        if (e is CancellationException) throw e
        e.printStackTrace()
        // A 401 clears the stored token before the error is returned.
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
