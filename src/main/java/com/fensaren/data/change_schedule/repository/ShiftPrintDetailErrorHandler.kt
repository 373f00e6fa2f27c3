/*
 * Loads the print detail for one shift, identified by the stored shiftId, through
 * changeScheduleApi. Its catch block runs the same steps as the other handlers in this package:
 * rethrow cancellation, print the trace, invalidate the token on a 401, then return the
 * ApiException response.
 */
package com.fensaren.data.change_schedule.repository

import app.di4.TokenStateHolder
import com.fensaren.data.change_schedule.model.PrintShiftDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal class ShiftPrintDetailErrorHandler(
    private val repository: ChangeScheduleRepository,
    private val shiftId: String,
) {

    /**
     * Any Throwable other than cancellation becomes an error BaseModel, so callers always get a
     * result, never an exception.
     */
    suspend fun fetch(): BaseModel<PrintShiftDetailModel> {
        return try {
            repository.changeScheduleApi.getShiftPrintDetail(shiftId = shiftId)
        } catch (e: Throwable) {
            // Checked first so a cancelled coroutine stops instead of being reported as a failed
            // request.
            if (e is CancellationException) throw e
            e.printStackTrace()
            if (e is HttpException && e.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(e).toResponse()
        }
    }
}
