/*
 * Queries in-store tables without paging and turns any failure other than cancellation into an
 * error BaseModel built by ApiException.
 */
package com.fensaren.data.table.repository

import app.di4.TokenStateHolder
import com.fensaren.data.table.model.TableListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * The params map goes to queryInStoreTables as given; a 401 HttpException also invalidates the
 * token, and every caught failure has its stack trace printed.
 */
private suspend fun TableRepository.getTableListNoPagingSafely(params: Map<String, String>): BaseModel<TableListModel> {
    return runCatching {
        tableApi.queryInStoreTables(params)
    }.getOrElse { throwable ->
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        if (throwable is HttpException && throwable.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(throwable).toResponse()
    }
}
