/*
 * Sends params to updateTransactionSettle on the change-schedule API and returns a BaseModel<Any>
 * on every path rather than letting an error escape. A false result from NetworkUtils.isConnected() is
 * logged as phase 0 and thrown, so the same catch block handles it. A reply whose code is not 0 is
 * logged as phase 2 but passed back unchanged. Errors become a response via
 * ApiException.fromThrowable, after a 401 may invalidate the token held by TokenManager and up to
 * 8192 bytes of the error body are read into the phase 1 log.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 更新交易结算
 * @param stackTrace 写入日志的调用栈信息
 * @param params 请求的参数
 * @return BaseModel<Any> 请求结果
 */
suspend fun ChangeScheduleRepository.updateTransactionSettleCall(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<Any> {
    return try {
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
            // Throwing here rather than returning lets the offline case share the conversion and
            // logging done in the catch block.
            throw java.net.ConnectException("Network disconnect")

        }
        val subData = changeScheduleApi.updateTransactionSettle(params)
        if (subData.code != 0) {
            // When the reply has no xid, a new IdGenerator id is logged in its place, so every
            // phase 2 entry carries an xid.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to subData.code,
                    "msg" to subData.msg,
                    "reason" to subData.reason,
                    "data" to subData.data,
                    "xid" to (subData.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true
            )
        }
        subData
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException) {
            if (e.code() == 401) {
                // A 401 is ignored while TokenManager reports both a recent refresh and a retry in
                // progress. After a recent refresh, it is also ignored when the request's token
                // differs from the current one. In every other case it invalidates the token.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // The Bearer prefix is stripped so the header value can be compared
                        // directly with TokenManager.getToken(); a missing response or header
                        // gives null.
                        val errorToken =
                            e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        val currentToken = TokenManager.getToken()

                        if (errorToken != currentToken) {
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
        }
        // 防止err流不被关闭，产生fd泄漏
        val xid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val httpMsg = (e as? HttpException)?.let { http ->
            try {
                http.response()?.errorBody()?.source()?.use { src ->
                    okio.Buffer().apply {
                        val contentLength = http.response()?.errorBody()?.contentLength() ?: 0L
                        // A contentLength of 5000 peeks 5000 bytes, 12000 peeks 8192, and an
                        // unknown length of -1 also peeks 8192.
                        val peekLength =
                            if (contentLength >= 0) contentLength.coerceAtMost(8192L) else 8192L
                        src.read(this, peekLength)
                    }.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
        }

        val apiException = ApiException.fromThrowable(e)
        val subData = apiException.toResponse<Any>()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to subData.code,
                "msg" to subData.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
        // Returned to the caller as a normal result, carrying the code and msg that ApiException
        // chose for this error.
        subData
    }
}
