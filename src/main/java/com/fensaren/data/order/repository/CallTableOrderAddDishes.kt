/*
 * Sends an add-dishes request and turns every failure but a cancellation into a BaseModel rather
 * than letting it escape. Logging runs in three "apiError" phases: 0 when
 * NetworkUtils.isConnected() returns false before the call, 1 for any thrown error, and 2 for a
 * returned model with a nonzero code. A 401 also consults TokenManager to decide whether its token
 * gets invalidated, and the caller's stackTrace goes into every log entry.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException

suspend fun OrderRepository.callTableOrderAddDishes(
    stackTrace: String,
    params: Map<String, Any>,
): BaseModel<OrderCreateResultModel> {
    return try {
        // The exception thrown below lands in the catch block, so this path also ends in a phase-1
        // log and an error model.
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
            throw ConnectException("Network disconnect")
        }
        orderApi.addPosDishes(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xid: String? = null
        var httpResponseMsg: String? = null
        if (e is HttpException) {
            // A 401 invalidates the token unless the token was refreshed recently and the request
            // may predate that refresh; for example, a request sent with token A whose 401 arrives
            // after TokenManager holds token B is only logged.
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) { //token 刚刷新
                    if (TokenManager.isRetrying()) { // 如果正在重试刷新过的Token 肯定是需要调用登录了 忽略
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // 判断当前携带Token 与最新token是否一致
                        val requestToken = e.response()?.raw()?.request
                            ?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // A missing Authorization header also counts as a mismatch unless
                        // getToken() returns null as well.
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            // 获取响应头
            xid = e?.response()?.headers()?.get("x-tid")

            // At most DEFAULT_BUFFER_SIZE (8192) bytes of the error body go into the log: an
            // unknown length (-1) allows 8192, a 300-byte body allows 300, and one read call may
            // return fewer.
            val bodyString = e.response()?.errorBody()?.let { responseBody ->
                try {
                    responseBody.source().use { source ->
                        val buffer = Buffer()
                        val maxReadSize = responseBody.contentLength().let {
                            if (it < 0) DEFAULT_BUFFER_SIZE.toLong()
                            else minOf(DEFAULT_BUFFER_SIZE.toLong(), it)
                        }
                        source.read(buffer, maxReadSize)
                        buffer.readUtf8()
                    }
                } catch (e: Exception) {
                    // A failed read only leaves httpMsg empty; the error model is still built and
                    // returned.
                    null
                }
            }
            httpResponseMsg = bodyString
        }
        val apiException = ApiException.fromThrowable(e)
        val res = apiException.toResponse<OrderCreateResultModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to "${e.javaClass.simpleName}",
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to res.code,
                "msg" to res.msg,
                "httpMsg" to httpResponseMsg,
                "type" to apiException.type.name,
                "cause" to "${e.cause?.javaClass?.simpleName ?: "null"}",
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // This return exits the whole function from inside the catch, so the also block below
        // never sees thrown errors and they are logged once, as phase 1.
        return res
    }.also {
        // Only models from a completed call reach here; code 0 counts as success and is not
        // logged.
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
