/*
 * Sends a bar tab rename request built from params and (unless cancelled) always returns a
 * BaseModel<Any>. It follows the same three phases as the setting fetch: a disconnect log,
 * conversion of thrown errors, and logging of non-zero codes.
 */
package com.fensaren.data.bar_tab.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

/**
 * Extension function for changing bar tab name with error handling.
 */
suspend fun BarTabRepository.renameBarTabWithErrorHandling(
    params: Map<String, Any>,
    stackTrace: String
): BaseModel<Any> {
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
            // The thrown exception is caught just below, so the disconnected case also gets the
            // phase 1 log and the converted response.
            throw ConnectException("Network disconnect")
        }
        jalleTix.changeBarTabName(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // The early return skips the code check, so a converted error is never logged a second
        // time as phase 2.
        return handleJalleTixError(e, stackTrace)
    }
    return if (response.code == 0) {
        response
    } else {
        // The response's own xid is preferred, with a generated id used only when it is null.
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
