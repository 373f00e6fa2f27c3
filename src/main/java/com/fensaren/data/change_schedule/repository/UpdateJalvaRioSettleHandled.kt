/*
 * Sends the JalvaRio settlement update through changeScheduleApi and returns its
 * SettlementListModel result wrapped in BaseModel. Any throwable other than cancellation raised
 * inside the try, including the synthetic one thrown when the pre-call check fails, is converted by
 * handleApiError into a response carrying its classified code, so callers inspect code rather than
 * catch exceptions.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.project_common.model.BaseModel
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ChangeScheduleRepository.updateJalvaRioSettleHandled(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<com.fensaren.data.change_schedule.model.SettlementListModel> {
    val response = try {
        // 正常请求
        if (!NetworkUtils.isConnected()) {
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
        changeScheduleApi.updateJalvaRioTransactionSettle(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 异常时统一转为响应，不向上抛出
        return handleApiError(e, stackTrace)
    }

    // 业务失败 → 上报业务错误
    if (response.code != 0) {
        // Only code 0 skips this phase 2 log. xid falls back to a generated ID when the response
        // carries none, and the response is returned unchanged either way.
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
