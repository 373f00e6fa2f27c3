/*
 * Fetches the attendance server time with no parameters and returns it as a BaseModel of
 * AttendanceTimeModel. Errors take the same path as the print calls: log the error, drop the token
 * on 401 and return a converted response.
 */
package com.fensaren.data.change_schedule.repository

import app.di4.TokenStateHolder
import com.fensaren.data.change_schedule.model.AttendanceTimeModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * 获取考勤服务器时间。返回模型：[AttendanceTimeModel]。
 */
internal suspend fun ChangeScheduleRepository.getAttendanceServerTime(): BaseModel<AttendanceTimeModel> = try {
    changeScheduleApi.getAttendanceTime()
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    // HTTP 401 时使 token 失效
    if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
    ApiException.fromThrowable(e).toResponse()
}
