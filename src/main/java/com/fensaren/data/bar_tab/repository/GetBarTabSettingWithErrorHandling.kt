/*
 * Fetches a shop's bar tab setting and returns a BaseModel unless cancelled. When
 * NetworkUtils.isConnected() is false (a ConnectException is thrown), and on any other thrown
 * error, the result comes from handleJalleTixError. A non-zero business code is logged as phase 2
 * and returned unchanged.
 */
package com.fensaren.data.bar_tab.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.bar_tab.model.BarTabSettingModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Extension function for getting bar tab setting with error handling.
 */
suspend fun BarTabRepository.getBarTabSettingWithErrorHandling(
    shopID: String,
    stackTrace: String
): BaseModel<BarTabSettingModel> {
    val response = try {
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
            // Throwing here, rather than returning, sends the disconnected case through the same
            // catch and conversion path after its phase 0 log.
            throw ConnectException("Network disconnect")
        }
        jalleTix.getBarTabSetting(shopID)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // The return inside catch exits the function, so the code check below only sees responses
        // that arrived without throwing.
        return handleJalleTixError(e, stackTrace)
    }
    // Code 0 passes through unlogged; any other code is still returned, so callers must check code
    // themselves.
    return if (response.code == 0) {
        response
    } else {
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
        response
    }
}
