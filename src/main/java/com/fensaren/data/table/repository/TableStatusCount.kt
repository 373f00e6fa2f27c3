package com.fensaren.data.table.repository

import com.fensaren.data.table.model.TableStatusListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

/**
 * Never throws except on cancellation: every failure comes back as an error BaseModel, so callers
 * inspect the result instead of catching.
 */
suspend fun TableRepository.queryTableStatusCount(shopId: String): BaseModel<TableStatusListModel> {
    return try {
        tableApi.getTableStatusStatistic(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // An unauthorized response means the stored token is no longer valid
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        // A 401 has already cleared the token before conversion.
        ApiException.fromThrowable(e).toResponse()
    }
}
