/*
 * Queries the list of business-data upload records, handing the params map to changeScheduleApi by
 * name. Each fetch issues one request. A failure other than cancellation is printed, triggers
 * token invalidation when it is a 401 HttpException, and is mapped to an error BaseModel.
 */
package com.fensaren.data.change_schedule.repository

import app.di4.TokenStateHolder
import com.fensaren.data.change_schedule.model.UploadBusinessDataRecordModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal class QueryBusinessDataUploadRecordListErrorHandler(
    private val repository: ChangeScheduleRepository,
    private val params: Map<String, Any>,
) {

    /**
     * Any Throwable other than cancellation from the record-list query yields an error BaseModel
     * instead of propagating.
     */
    suspend fun fetch(): BaseModel<BaseListModel<UploadBusinessDataRecordModel>> {
        return try {
            repository.changeScheduleApi.queryBusinessDataUploadRecordList(params = params)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            if (e is HttpException && e.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            // Runs after any token invalidation, so the token state is already updated when the
            // caller sees this error.
            ApiException.fromThrowable(e).toResponse()
        }
    }
}
