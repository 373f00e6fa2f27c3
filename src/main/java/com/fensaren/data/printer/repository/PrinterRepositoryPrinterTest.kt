/*
 * Runs the print-test request through the API that PrinterRepository provides and hands back a
 * BaseModel whether the call succeeds or fails. A success or a non-zero business code returns the
 * server result. Any Throwable other than cancellation is turned into a model through ApiException
 * instead of being rethrown. Each failure path logs an apiError event tagged with a phase: 0 before
 * the call, 1 on an exception and 2 on a non-zero code. A 401 may invalidate the shared
 * TokenManager token.
 */
package com.fensaren.data.printer.repository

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

suspend fun printerTestApiCall(
    repository: PrinterRepository,
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<Any> {
    return try {
        // When NetworkUtils.isConnected() returns false, a phase-0 event is logged and the throw below sends
        // control straight into the catch block, so no request is made.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        val result = repository.printerApi.printTest(params)
        // A non-zero code is only logged as phase 2; the server result is still returned
        // unchanged, and the caller decides what it means.
        if (result.code != 0) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 2,
                    "code" to result.code,
                    "msg" to result.msg,
                    "reason" to result.reason,
                    "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true
            )
        }
        result
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            // Inside the recent-refresh window a 401 may belong to a request sent with an older
            // token, so nothing is invalidated while TokenManager.isRetrying() is set.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // The rejected request's token is read back from its Authorization header
                    // without the "Bearer " prefix, so it can be compared with the current
                    // TokenManager.getToken().
                    val requestToken =
                        e.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
                        // only invalidate the token when the rejected one is the current one
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // Outside the refresh window every 401 invalidates the token.
                TokenManager.invalidateToken()
            }
        }
        val code = (e as? HttpException)?.code()
        val maxBytes = 8 * 1024L // Limit read size
        // The error body is read only for the log. When its length is unknown (-1), at most 8 KiB
        // is read. A reported length of 0 reads nothing. A reported 20000-byte body yields no more
        // than 8192 bytes. Any read failure leaves content null.
        val content = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(buffer, if (contentLength >= 0) minOf(maxBytes, contentLength) else maxBytes)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
        } else {
            null
        }
        // Failures are reported through this model rather than by throwing, so callers always
        // inspect code and msg.
        val apiException = ApiException.fromThrowable(e)
        val m = apiException.toResponse<Any>()
        val ce = e.cause?.javaClass?.simpleName ?: "null"
        // The x-tid response header ties the log entry to the server side. Without it, a fresh
        // IdGenerator id is logged instead.
        val xid = if (e is HttpException)
            e.response()?.headers()?.get("x-tid")
        else null
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (code ?: ""),
                "code" to m.code,
                "msg" to m.msg,
                "httpMsg" to content,
                "type" to apiException.type.name,
                "cause" to ce,
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
        m
    }
}
