/*
 * Wraps the ongoing-shift request for one shop so that fetch returns a BaseModel whether the call
 * succeeds or fails. The repository supplies changeScheduleApi and the stored shopId picks the
 * shop. On failure, the catch block prints the trace, invalidates the token on a 401 and converts
 * the throwable through ApiException.
 */
package com.fensaren.data.change_schedule.repository

import app.di4.TokenStateHolder
import com.fensaren.data.change_schedule.model.OngoingShiftModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal class OnGoingShiftErrorHandler(
    private val repository: ChangeScheduleRepository,
    private val shopId: String,
) {

    /**
     * Failures, including any thrown by changeScheduleApi, come back as an error BaseModel instead of being
     * thrown (only cancellation is rethrown).
     */
    suspend fun fetch(): BaseModel<OngoingShiftModel> {
        return try {
            val api = repository.changeScheduleApi
            api.getOnGoingShift(shopId)
        } catch (e: Throwable) {
            // Catching Throwable would otherwise also swallow coroutine cancellation.
            if (e is CancellationException) throw e
            e.printStackTrace()
            if (e is HttpException && e.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(e).toResponse()
        }
    }
}
