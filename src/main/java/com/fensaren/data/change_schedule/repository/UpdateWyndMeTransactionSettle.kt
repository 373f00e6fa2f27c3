/*
 * Calls updateWyndMeTransactionSettle on the change-schedule API for one shop and returns its
 * BaseModel. A nonzero result code is logged as phase 2 and returned unchanged. Any other Throwable
 * than a cancellation is caught, logged as phase 1 with the HTTP status, x-tid and part of the
 * error body, and converted through ApiException into an error model. On a 401, TokenManager's
 * recent-refresh and retry state decide whether the token is invalidated. The caller's stackTrace
 * string is attached to every log entry.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun ChangeScheduleRepository.updateWyndMeTransactionSettle(stackTrace:String,shopId: String): BaseModel<Any> {
    try {
        // When this check fails, the call is logged as phase 0 and a ConnectException is thrown,
        // so it goes through the same catch path as a real HTTP failure.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        val result = changeScheduleApi.updateWyndMeTransactionSettle(shopId)
        // The server answered but with a business error code; the result is still returned as is,
        // and the log uses a generated id when xid is null.
        if(result.code!=0){
            NetLogger.writeLog("apiError",mapOf(
                "phase" to 2,
                "code" to result.code,
                "msg" to result.msg,
                "reason" to result.reason,
                "data" to result.data,
                "xid" to (result.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ), ignore = true)
        }
        return result
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val ex = ApiException.fromThrowable(e)
        var tid: String? = null
        var responseBody: String? =null
        if (e is HttpException) {
            // Only a 401 touches the token. Outside the recently-refreshed window the token is
            // always invalidated; inside it, a 401 is ignored while TokenManager reports a retry
            // in progress.
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        val requestToken =
                            (e.response()?.raw()?.request?.header("Authorization"))?.removePrefix(
                                "Bearer "
                            )
                        // Inside the window, only a 401 whose request carried the current token
                        // invalidates it. A request with a different token is logged and ignored,
                        // and a missing Authorization header gives null, which differs from any
                        // non-null current token.
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception", mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else TokenManager.invalidateToken()
                    }
                } else TokenManager.invalidateToken()
            }
            // When present, this header becomes the log's xid in place of a generated id.
            tid = e.response()?.headers()?.get("x-tid")
            // Reads at most 8192 bytes of the error body
            responseBody = try {
                e.response()?.errorBody()?.let { body ->
                    body.source().use {
                        Buffer().apply {
                            val contentLength = body.contentLength()
                            // Example: a contentLength of 300 requests 300 bytes, and an unknown
                            // length of -1 requests 8192.
                            it.read(this, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                        }.readUtf8()
                    }
                }
            } catch (e: Exception) {
                // A failure to read the body only leaves httpMsg null in the log; the error result
                // is still returned.
                null
            }
        }
        
        val errorRes = ex.toResponse<Any>()
        // e.code is blank for non-HTTP exceptions, and the returned model is the one ApiException
        // built from e.
        NetLogger.writeLog("apiError",mapOf(
            "phase" to 1,
            "exception" to e.javaClass.simpleName,
            "e.code" to ((e as? HttpException)?.code()?:""),
            "code" to errorRes.code,
            "msg" to errorRes.msg,
            "httpMsg" to responseBody,
            "type" to ex.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (tid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace,
        ), ignore = true)
        return errorRes
    }
}
