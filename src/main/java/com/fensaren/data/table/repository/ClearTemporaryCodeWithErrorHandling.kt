/*
 * Posts caller-built params to clearTemporaryCode and (unless cancelled) always returns a
 * BaseModel<Any> rather than throwing. The offline case is logged as phase 0 and forced into the
 * catch. An HTTP 401 may invalidate the stored token, and every failure is logged as phase 1 with
 * at most 8192 bytes of error body. Replies that arrive with a nonzero code are logged as phase 2
 * and returned.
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

/**
 * params is passed to the API untouched, so its keys are the caller's responsibility; stackTrace
 * only feeds the log entries.
 */
internal suspend fun TableRepository.clearTemporaryCodeWithErrorHandling(
    stackTrace: String, params: Map<String, Any>
): BaseModel<Any> {
    val apiResponse = try {
        // When NetworkUtils.isConnected() is false, the throw below sends control into the catch, so offline
        // calls also return a failure model.
        if (NetworkUtils.isConnected()) {
            //正常网络
            tableApi.clearTemporaryCode(params)
        } else {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val httpErrorMsg = if (e is HttpException) {
            if (e.code() == 401) {
                // The token is invalidated for any 401 outside the recent-refresh window. Inside
                // the window, it is invalidated only when no retry is running and the request's
                // own token still equals the current one; a stale request's 401 is just logged.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // Strips "Bearer " from the request's Authorization header; a missing
                        // header yields null.
                        val requestToken =
                            e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            // When x-tid is missing, the log falls back to IdGenerator.newId().
            val xid = e.response()?.headers()?.get("x-tid")
            // Read at most 8 KB of the error body for the log
            val errorMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // An unknown length (-1) reads up to 8192 bytes, 500 reads 500 and 50000 is
                    // capped at 8192.
                    val maxBytes = e.response()?.errorBody()?.contentLength() ?: 0L
                    if (maxBytes >= 0) {
                        val cappedBytes = minOf(8192L, maxBytes)
                        source.read(buffer, cappedBytes)
                    } else {
                        source.read(buffer, 8192L)
                    }
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A read error here only leaves httpMsg null, so the log entry is still written.
                null
            }

            Pair(xid, errorMsg)
        } else {
            Pair(null, null)
        }
        val (xid, errorMsg) = httpErrorMsg
        // e.code is the HTTP status for HTTP errors and an empty string otherwise.
        val httpCode = if (e is HttpException) e.code() else ""
        val apiException = ApiException.fromThrowable(e)
        val apiResponse: BaseModel<Any> = apiException.toResponse()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to httpCode,
                "code" to apiResponse.code,
                "msg" to apiResponse.msg,
                "httpMsg" to errorMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
        return apiResponse
    }
    // A nonzero code in a delivered reply is logged with reason and data, then returned unchanged
    // for the caller to handle.
    if (apiResponse.code != 0) {
        val xid = apiResponse.xid
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to apiResponse.code,
                "msg" to apiResponse.msg,
                "reason" to apiResponse.reason,
                "data" to apiResponse.data,
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
    }
    return apiResponse
}
