/*
 * Builds a two-key request map from the scanned code and the table id and calls
 * tableApi.queryTableCode with it. It returns the TableCodeModel response, and any exception other
 * than cancellation becomes an error response.
 */
package com.fensaren.data.table.repository

import com.fensaren.data.table.model.TableCodeModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Query table scan result
 */
internal suspend fun TableRepository.queryTableScanResultHandler(
    qrCode: String,
    tableId: String
): BaseModel<TableCodeModel> {
    return try {
        // The keys "code" and "table_id" are what the API receives; for example, qrCode "A1" and
        // tableId "7" send {code=A1, table_id=7}.
        val params = mapOf(
            "code" to qrCode,
            "table_id" to tableId
        )
        tableApi.queryTableCode(params)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(t).toResponse()
    }
}
