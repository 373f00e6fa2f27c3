/*
 * Sends local print task status params to the printer API through updateLocalPrintTask and always
 * hands back a BaseModel, never an exception (only cancellation is rethrown). Every thrown failure
 * lands in one catch block, including the forced one from the precheck. That block applies the 401
 * token rules, captures the trace id and a capped error body, converts through ApiException and
 * logs phase 1. Results that arrive normally are returned unchanged, with a phase 2 log added when
 * their code is non-zero.
 */
package com.fensaren.data.printer.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun com.fensaren.data.printer.repository.PrinterRepository.syncPrintTaskStatusWithErrorHandler(
    stackTrace: String,
    params: Map<String, Any>
): com.fensaren.project_common.model.BaseModel<Map<String, Any>> {
    val result = try {
        // A false result from NetworkUtils.isConnected() is logged as phase 0, then the throw below routes
        // it into the catch block like any request failure.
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
        printerApi.updateLocalPrintTask(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // The token is invalidated by a 401 outside the recent-refresh window. Inside the
                // window it is invalidated only when no retry is running and the request's Bearer
                // token equals TokenManager.getToken(); other 401s are logged and ignored.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // 时间窗内，看看是不是旧token请求的401
                        val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        val currentToken = TokenManager.getToken()
                        if (requestToken != currentToken) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // 是当前token请求的401，作废token
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            xid = e.response()?.headers()?.get("x-tid")
            // 读取错误响应体（最多8192字节）
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // The read limit is min(8192, contentLength) for a known length, so 5000 reads
                    // up to 5000 and 50000 up to 8192; -1 means unknown and also allows 8192.
                    source.read(buffer, if (contentLength >= 0L) min(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (ignored: Exception) {
                null
            }
        }
        // ApiException.from decides the code and msg returned to the caller; the raw HTTP status
        // appears only in the log, as e.code.
        val ex = ApiException.fromThrowable(e)
        val result = ex.toResponse<Map<String, Any>>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to result.code,
                "msg" to result.msg,
                "httpMsg" to httpMsg,
                "type" to ex.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )

        // Leaving here skips the phase 2 block, which applies only to results returned without an
        // exception.
        return result
    }

    // A non-zero code is logged with its reason, data and the server xid or a generated id, and
    // the result is still returned unchanged.
    if (result.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to result.code,
                "msg" to result.msg,
                "reason" to result.reason,
                "data" to result.data,
                "xid" to (result.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }

    return result
}
