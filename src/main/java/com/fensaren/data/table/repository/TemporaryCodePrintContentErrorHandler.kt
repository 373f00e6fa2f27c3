/*
 * Sends the given params to the temporary-code print content query and returns the result as a
 * BaseModel whether the call succeeds or fails. Failures are caught in one place, including a
 * failed network check that is turned into a ConnectException. There a 401 may invalidate the
 * token, the x-tid value and a capped slice of the error body are collected, and ApiException
 * builds the response that is logged as phase 1. Replies that arrive with a nonzero code are logged
 * as phase 2.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun TableRepository.temporaryCodePrintContentErrorHandler(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<Map<String, Any?>> {
    val model = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        tableApi.queryTemporaryCodePrintContent(
            params
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xTid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // token过期
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else if (e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ") != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        // 请求携带的就是当前token，视为token已过期
                        TokenManager.invalidateToken()
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }

            xTid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use {
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // The requested byte count is min(8192, contentLength), or 8192 when the
                    // length is unknown (negative); the source may still return fewer bytes.
                    it.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L) // 至多只读8kb
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                // A body that cannot be read only drops httpMsg; the original error is still
                // converted and logged.
                null
            }
        }

        val apiException = ApiException.fromThrowable(e)
        return apiException.toResponse<Map<String, Any?>>().also {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 1,
                    "exception" to e::class.java.simpleName,
                    "e.code" to if (e is HttpException) e.code() else "",
                    "code" to it.code,
                    "msg" to it.msg,
                    "httpMsg" to httpMsg,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xTid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
    // Caught errors have already returned above, so this logs only server replies whose code is
    // nonzero, then returns the model untouched.
    if (model.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return model
}
