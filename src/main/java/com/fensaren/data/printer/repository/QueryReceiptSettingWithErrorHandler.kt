/*
 * Fetches a shop's receipt template setting from the printer API and turns every failure other than
 * cancellation into a BaseModel instead of throwing. A failed precheck, a network error or an HTTP
 * error all land in the catch block. That block applies the 401 token rules, reads up to 8192 bytes
 * of the error body, converts the throwable through ApiException and logs phase 1. A normal
 * response with a non-zero code is logged as phase 2 and still returned, so callers must check code
 * themselves.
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

internal suspend fun com.fensaren.data.printer.repository.PrinterRepository.queryReceiptSettingWithErrorHandler(
    stackTrace: String,
    shopId: String
): com.fensaren.project_common.model.BaseModel<com.fensaren.data.printer.model.ReceiptTemplateModel> {
    val result = try {
        // When NetworkUtils.isConnected() returns false, a phase 0 entry is logged, and the throw below
        // sends this case down the same catch path as a real request failure.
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
        printerApi.getReceiptsTemplateSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e

        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // A 401 invalidates the token unless TokenManager reports a recent refresh. Inside
            // that window the 401 is ignored while a retry is running, or when the request carried
            // a token other than the current one, so a stale request cannot discard a fresh token.
            if (e.code() == 401) {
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
            // The x-tid response header, when present, links the log entry to the server's trace;
            // otherwise a generated id is logged.
            xid = e.response()?.headers()?.get("x-tid")
            // 读取错误响应体（最多8192字节）
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // A known length is capped, so 20000 reads at most 8192 bytes and 300 reads
                    // 300; an unknown length of -1 reads up to 8192, and a missing body leaves
                    // httpMsg null.
                    source.read(buffer, if (contentLength >= 0L) min(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (ignored: Exception) {
                // A failure while reading the body only drops httpMsg, so the error is still
                // converted and logged.
                null
            }
        }
        val ex = ApiException.fromThrowable(e)
        val result = ex.toResponse<com.fensaren.data.printer.model.ReceiptTemplateModel>()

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

        // This returns from the whole function, so the phase 2 check below runs only for responses
        // that arrived without an exception.
        return result
    }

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
