/*
 * Loads a shop's table filter groups through tableApi, with the same 401 token invalidation and
 * error-model conversion as the other table requests.
 */
package com.fensaren.data.table.repository

import app.di4.TokenStateHolder
import com.fensaren.data.table.model.TableFilterGroupListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Any failure is returned as an error BaseModel, never thrown except on cancellation.
 */
private suspend fun TableRepository.getTableFilterGroupListSafely(shopId: String): BaseModel<TableFilterGroupListModel> {
    return runCatching {
        // queryTableGroups takes a map, so the single shop id is sent under the key shopId.
        tableApi.queryTableGroups(mapOf("shopId" to shopId))
    }.getOrElse { throwable ->
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        if (throwable is HttpException && throwable.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(throwable).toResponse()
    }
}
