/*
 * Fetches one shift settlement detail using the caller's query params. It follows the same flow as
 * loadCurrentShiftInfo: a phase-0 log when NetworkUtils.isConnected() is false, then the call, then
 * reportApiError or logModelError.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.ShiftSettlementModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.NetLogger

/**
 * 加载一份结算详情：NetworkUtils 无网拦截 → api 调用 → 非 0 code 补录 → 异常归档并回流错误模型。
 */
internal suspend fun loadShiftSettlementDetail(
    repository: ChangeScheduleRepository,
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<ShiftSettlementModel> {
    val model = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            // Throwing here reuses the catch below, so the no-network case also yields an error
            // model.
            throw ConnectException("Network disconnect")
        }

        val api = repository.changeScheduleApi

        // The params map is passed to the API unchanged.
        api.getShiftSettlementDetail(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Any throwable other than cancellation, including the one thrown above, returns early, so
        // logModelError never sees a failed call.
        return reportApiError(e, stackTrace)
    }
    logModelError(model, stackTrace)
    return model
}
