/*
 * Calls the start-change-schedule endpoint and returns failures as a BaseModel rather than
 * throwing them. When the check before the call fails, it logs phase 0 and throws a synthetic
 * ConnectException that the same try catches. Offline, transport and HTTP failures therefore all go
 * through handleApiError. A returned response with a non-zero code is logged as phase 2 and still
 * returned.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.project_common.model.BaseModel
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ChangeScheduleRepository.startChangeScheduleHandled(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<com.fensaren.data.change_schedule.model.StartShiftResultModel> {
    val response = try {
        // 正常请求
        if (!NetworkUtils.isConnected()) {
            // This phase 0 entry is followed by a phase 1 entry from handleApiError for the same
            // failure, because the throw below lands in the catch.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // 抛出合成 ConnectException（ApiError.TimeOut）
            throw ConnectException("Network disconnect")
        }
        changeScheduleApi.startShift(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 异常时统一转为响应，不向上抛出
        return handleApiError(e, stackTrace)
    }

    // 业务失败 → 上报业务错误
    if (response.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return response
}
