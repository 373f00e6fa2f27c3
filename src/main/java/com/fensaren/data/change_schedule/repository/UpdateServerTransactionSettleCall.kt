/*
 * Calls the change-schedule API's updateServerTransactionSettle with the given params and hands
 * back a BaseModel of SettlementListModel instead of throwing; only a cancellation is rethrown.
 * When NetworkUtils.isConnected() is false, it logs phase 0 and throws into its own catch block. A
 * response with a non-zero code is logged as phase 2 and still returned. Any other Throwable is
 * turned into a response through ApiException, after a 401 may invalidate the token in TokenManager
 * and a bounded slice of the HTTP error body is read for the phase 1 log.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.SettlementListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 更新服务器端交易结算
 * @param stackTrace 写入日志的调用栈信息
 * @param params 请求的参数
 * @return BaseModel<SettlementListModel> 服务器端交易结算列表
 */
suspend fun ChangeScheduleRepository.updateServerTransactionSettleCall(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<SettlementListModel> {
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
            throw ConnectException("Network disconnect")

        }
        // The server's code, not the HTTP status, decides success here: only code 0 skips the
        // error log, and the model is returned either way.
        val subData = changeScheduleApi.updateServerTransactionSettle(params)
        if (subData.code != 0) {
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
            // Within the refresh grace period, a 401 invalidates the token only when the request
            // carried the token that is current now; outside that period, every 401 invalidates
            // it.
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // With no response or no Authorization header this is null, so unless the
                        // current token is also null, the 401 is treated as stale and ignored.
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
                        // A known length is capped at 8192 bytes, so 20000 gives 8192 and 300
                        // gives 300; an unknown length of -1 reads at most 8192 bytes.
                        val peekLength =
                            if (contentLength >= 0) contentLength.coerceAtMost(8192L) else 8192L
                        src.read(this, peekLength)
                    }.readUtf8()
                }
            } catch (ex: Exception) {
                // Failing to read the body only leaves httpMsg null; it never replaces the
                // converted response below.
                null
            }
        }

        val apiException = ApiException.fromThrowable(e)
        // The converted response is returned in place of the thrown error, so callers check its
        // code rather than catching.
        val subData = apiException.toResponse<SettlementListModel>()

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
        subData
    }
}
