package com.fensaren.data.change_schedule.repository

import com.fensaren.data.change_schedule.model.CurrentShiftInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Call failures come back as an error BaseModel instead of being thrown (only cancellation is
 * rethrown), so callers check the result.
 */
suspend fun ChangeScheduleRepository.getCurrentShiftInfo(shopId: String): BaseModel<CurrentShiftInfoModel> =
    try {
        // Sent as the only parameter, keyed shop_id.
        changeScheduleApi.getCurrentShiftInfo(mapOf("shop_id" to shopId))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // 401: the session is no longer authorized
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
