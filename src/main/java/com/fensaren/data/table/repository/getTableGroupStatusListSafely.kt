/*
 * Requests the status list of table groups for a shop and returns it as a BaseModel, so callers
 * read success or error from the model instead of catching.
 */
package com.fensaren.data.table.repository

import app.di4.TokenStateHolder
import com.fensaren.data.table.model.TableGroupStatusListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Errors from the group-status request are returned as an error BaseModel, never thrown except on
 * cancellation.
 */
private suspend fun TableRepository.getTableGroupStatusListSafely(shopId: String): BaseModel<TableGroupStatusListModel> {
    return runCatching {
        tableApi.getTableGroupStatus(shopId)
    }.getOrElse { throwable ->
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        // A 401 HttpException also invalidates the held token before the error model is returned.
        if (throwable is HttpException && throwable.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(throwable).toResponse()
    }
}
