/*
 * Fetches the current shift info for one shop. It returns the server's BaseModel, or an error
 * model from reportApiError when anything throws. Each failure path leaves a NetLog entry.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.CurrentShiftInfoModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.NetLogger

/**
 * 加载当前班次信息：NetworkUtils 无网拦截 → api 调用 → 非 0 code 补录 → 异常归档并回流错误模型。
 */
internal suspend fun loadCurrentShiftInfo(
    repository: ChangeScheduleRepository,
    stackTrace: String,
    shopId: String
): BaseModel<CurrentShiftInfoModel> {
    val model = try {
        // When NetworkUtils.isConnected() returns false, the API is never called and a phase-0 entry is
        // logged.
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
            // Throwing inside the try sends this case through the same catch as a failed call, so
            // the caller still receives an error model.
            throw ConnectException("Network disconnect")
        }

        val api = repository.changeScheduleApi
        api.getCurrentShiftInfo(
            mapOf(
                "shop_id" to shopId,
            )
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return reportApiError(e, stackTrace)
    }

    // Reached only when a model came back; logModelError adds a phase-2 entry if its code is
    // non-zero.
    logModelError(model, stackTrace)
    return model
}
