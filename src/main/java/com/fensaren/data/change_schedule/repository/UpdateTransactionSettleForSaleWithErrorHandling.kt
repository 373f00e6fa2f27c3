/*
 * Sends updateTransactionSettleForSale through the change-schedule API and (unless cancelled)
 * always returns a BaseModel, never an exception. Before the call it checks connectivity. Any
 * throwable, offline or from the server, is handled in one catch block. That block may invalidate
 * the TokenManager token on a 401, captures up to 8 KiB of the error body, and builds the result
 * with ApiException. A normally returned response with a nonzero code gets its own phase 2 log
 * entry.
 */
package com.fensaren.data.change_schedule.repository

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

suspend fun updateTransactionSettleForSaleWithErrorHandling(
    stackTrace: String,
    changeScheduleRepository: ChangeScheduleRepository,
    param: Map<String, Any>
): BaseModel<Any> {
    return try {
        // A false result from NetworkUtils.isConnected() stops the request before it is sent and logs phase
        // 0.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ), ignore = true)
            // The catch block below receives whatever this throws, so an offline device yields a
            // converted response like any other failure.
            throw ConnectException("Network disconnect")
        }
        changeScheduleRepository.changeScheduleApi.updateTransactionSettleForSale(param)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException) {
            if (e.code() == 401) {
                when {
                    // Within the period right after a token refresh, a 401 may belong to a request
                    // made with the old token, so it does not automatically invalidate the new
                    // one.
                    TokenManager.isRecentlyRefreshed() -> {
                        // During a retry, the stale 401 is logged and otherwise ignored.
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog("Exception", mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            ))
                        } else {
                            // Recovers the token sent with the failed request from its
                            // Authorization header; "Bearer xyz" becomes "xyz".
                            val authHeader = e.response()?.raw()?.request?.header("Authorization")
                            val requestToken = authHeader?.let { value ->
                                val bearerPrefix = "Bearer "
                                if (value.startsWith(bearerPrefix)) value.substring(bearerPrefix.length) else value.removePrefix(bearerPrefix)
                            }
                            val latestToken = TokenManager.getToken()
                            // If the request's token differs from the current one, or the header
                            // was absent, the 401 is stale and only logged; otherwise the current
                            // token is invalidated.
                            if (requestToken != latestToken) {
                                NetLogger.writeLog("Exception", mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                ))
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    }
                    else -> {
                        TokenManager.invalidateToken()
                    }
                }
            }
        }

        // 从响应头拿 x-tid（如果后端有回写）
        val tidFromHeader = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        var httpMsg: String? = null

        if(e is HttpException) {
            try {
                // The read is capped at 8 KiB, or at the body's length when that is known and
                // smaller. A length of -1 means unknown and uses the full cap.
                val responseBody = e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(
                        buffer,
                        if (contentLength >= 0) minOf(8 * 1024L, contentLength) else 8 * 1024L
                    )
                    buffer.readUtf8()
                }
                httpMsg = responseBody
            } catch (exception: Exception) {
                // unreadable body: httpMsg stays null
            }
        }

        // ApiException.from classifies the throwable; its toResponse result is what the caller
        // receives.
        val ex = ApiException.fromThrowable(e)
        val resp = ex.toResponse<Any>()

        // x-tid from the response headers links this phase 1 log to the server side; without it,
        // IdGenerator supplies an id.
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1,
            "exception" to e.javaClass.simpleName,
            "e.code" to (if(e is HttpException) e.code() else ""),
            "code" to resp.code,
            "msg" to resp.msg,
            "httpMsg" to httpMsg,
            "type" to ex.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (tidFromHeader ?: IdGenerator.newId()),
            "stackTrace" to stackTrace,
        ), ignore = true)
        // Returning here exits the function directly, so the also block never sees a converted
        // failure.
        return resp
    } .also { resp ->
        if (resp.code != 0) {
            // Runs only for responses the API call returned; code 0 counts as success, and any
            // other code is logged with reason and data as phase 2.
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 2,
                "code" to resp.code,
                "msg" to resp.msg,
                "reason" to resp.reason,
                "data" to resp.data,
                "xid" to (resp.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ), ignore = true)
        }
    }
}
