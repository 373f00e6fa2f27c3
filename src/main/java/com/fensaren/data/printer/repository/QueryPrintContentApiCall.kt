/*
 * Wraps the printer API's queryPrintContentV3 call so that failures come back as a BaseModel
 * instead of being thrown (only cancellation is rethrown). A failed NetworkUtils.isConnected()
 * check or a thrown request error is converted through ApiException. Each failure is uploaded
 * through NetLogger with a phase number: 0 for the pre-check, 1 for a thrown error and 2 for a
 * business error, along with the caller's stackTrace string. A 401 can also invalidate the shared
 * TokenManager token before the error is built.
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
import retrofit2.HttpException

// region impl · queryPrintContentApiCall
suspend fun PrinterRepository.queryPrintContentApiCall(
    stackTrace: String,
    params: Map<String, @kotlin.jvm.JvmSuppressWildcards Any?>,
): BaseModel<Map<String, Any>> {
    // The try is an expression whose value is the API response, handed to also below; the catch
    // returns early, so also only sees a response that arrived without an exception.
    return try {
        // Step 1: 网络检测
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            // Throwing here routes the disconnected case into the same catch block, so it is
            // classified and logged like a failed request.
            throw ConnectException("Network disconnect")
        }

        // Step 2: 执行 HTTP 请求
        this.printerApi.queryPrintContentV3(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Step 3: 处理 401
        if (e is HttpException && e.code() == 401) {
            // Inside the refresh window a 401 may come from a request sent with the previous
            // token, so the token is invalidated only if that request carried the current one.
            if (TokenManager.isRecentlyRefreshed()) {
                // While retrying, a 401 is only logged and ignored, and the token stays untouched.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN\u767b\u5F55\u8FDB\u884C\u4E2D\u6536\u5230\u65E7\u8BF7\u6C42\u7684401\uff0c\u5DF2\u5FFD\u7565",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
                    // The Authorization header with "Bearer " stripped; it is null when the
                    // response, raw request or header is absent, and a null differs from any
                    // non-null current token.
                    val reqToken =
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    // For example, a request sent with token A fails after a refresh installed
                    // token B: A differs from B, so the 401 is logged and B stays valid.
                    if (reqToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "\u5BBD\u9650\u671F\u5185\u6536\u5230\u65E7\u8BF7\u6C42\u7684401\uff0c\u5DF2\u5FFD\u7565",
                                "stackTrack" to stackTrace,
                            )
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

        // Step 4: xid 提取 + 精细错误分类
        val xid = if (e is HttpException) {
            // The server's x-tid header lets the log entry be matched with the server side; when
            // it is absent, a fresh IdGenerator id is logged instead.
            e.response()?.headers()?.get("x-tid")
        } else null
        val httpMsg = if (e is HttpException) {
            try {
                // Only a bounded prefix of the error body goes into the log, and a read failure
                // leaves httpMsg null rather than masking the original error.
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Unknown length (-1) reads up to 8192 bytes, 300 reads 300, and 20000 is
                    // capped at 8192.
                    val limitBytes = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    // A single read may return fewer than limitBytes bytes, so httpMsg can hold a
                    // partial body.
                    source.read(buffer, limitBytes)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        } else null
        // ApiException.from maps the throwable to a typed error; toResponse turns it into the
        // BaseModel the caller receives.
        val apiException = ApiException.fromThrowable(e)
        val error: BaseModel<Map<String, Any>> = apiException.toResponse()
        NetLogger.writeLog(
            tag = "apiError",
            data = mapOf<String, Any?>(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to error.code,
                "msg" to error.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true,
        )

        // This returns from the whole function, so the phase 2 check below never runs for an error
        // already logged as phase 1.
        return error
    }.also { result ->
        // Step 5: 业务错误检测
        if (result.code != 0) {
            // A response that arrived with a non-zero code counts as a business error: it is
            // logged with its reason and data, then returned unchanged.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to result.code,
                    "msg" to result.msg,
                    "reason" to result.reason,
                    "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
        }
    }
}
// endregion
