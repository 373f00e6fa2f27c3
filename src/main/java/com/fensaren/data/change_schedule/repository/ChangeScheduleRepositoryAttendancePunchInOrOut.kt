package com.fensaren.data.change_schedule.repository

import app.di4.TokenStateHolder
import com.fensaren.data.change_schedule.model.AttendanceResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 出勤打卡与下班打卡 — [isClockIn]=true 时为上班打卡（[ChangeScheduleApi.punchIn]），
 * 否则为下班打卡（[ChangeScheduleApi.punchOut]）。两路径参数相同，响应模型也共用 [AttendanceResultModel]。
 */
internal suspend fun ChangeScheduleRepository.attendancePunchInOrOut(isClockIn: Boolean, params: Map<String, Any?>): BaseModel<AttendanceResultModel> = try {
    // Both branches send the same params map; the flag only chooses between the clock-in and
    // clock-out endpoint.
    if (isClockIn) changeScheduleApi.punchIn(params) else changeScheduleApi.punchOut(params)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    // HTTP 401 时使 token 失效
    if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
    // Failures other than cancellation are never rethrown. Every other Throwable is returned as a
    // BaseModel, so callers must check the result.
    ApiException.fromThrowable(e).toResponse()
}
