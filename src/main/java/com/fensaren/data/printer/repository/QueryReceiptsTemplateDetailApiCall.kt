/*
 * Fetches a receipt template's detail through the printer API's getNewReceiptTemplateDetail and
 * returns BaseModel<NewReceiptTemplateModel>; errors are returned rather than propagated (only
 * cancellation is rethrown). When NetworkUtils.isConnected() is false, a phase 0 entry is logged
 * before the request is attempted. Any throwable is mapped through ApiException into the returned
 * model and logged as phase 1, after a 401 has had its chance to invalidate the TokenManager token.
 * A response with a non-zero code is logged as phase 2 and passed through as is.
 */
package com.fensaren.data.printer.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.printer.model.NewReceiptTemplateModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

// region impl · queryReceiptsTemplateDetailApiCall
suspend fun PrinterRepository.queryReceiptsTemplateDetailApiCall(
    stackTrace: String,
    params: Map<String, @kotlin.jvm.JvmSuppressWildcards Any?>,
): BaseModel<NewReceiptTemplateModel> {
    // The request's result becomes the try's value and flows into also; the catch exits with its
    // own return, bypassing also.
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
            // The throw sends the disconnected case through the catch below, which builds and logs
            // the error the caller gets.
            throw ConnectException("Network disconnect")
        }

        // Step 2: 执行 HTTP 请求
        this.printerApi.getNewReceiptTemplateDetail(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Step 3: 处理 401
        if (e is HttpException && e.code() == 401) {
            // A 401 shortly after a refresh may belong to a request that left with the old token,
            // so only a 401 for the current token invalidates it.
            if (TokenManager.isRecentlyRefreshed()) {
                // During a retry, the 401 is logged and otherwise ignored, keeping the token.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN\u767b\u5F55\u8FDB\u884C\u4E2D\u6536\u5230\u65E7\u8BF7\u6C42\u7684401\uff0c\u5DF2\u5FFD\u7565",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
                    // The token the failed request sent, without its "Bearer " prefix; null if the
                    // response, raw request or header is missing, which never matches a non-null
                    // current token.
                    val reqToken =
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    // For example, old token A was sent and token B is now current: A differs from
                    // B, so the 401 counts as stale and B is kept.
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
                // With no recent refresh, any 401 invalidates the token.
                TokenManager.invalidateToken()
            }
        }

        // Step 4: xid 提取 + 错误分类
        val xid = if (e is HttpException) {
            // The x-tid response header ties this log entry to the server; non-HTTP errors have
            // none and get a fresh IdGenerator id in the log.
            e.response()?.headers()?.get("x-tid")
        } else null
        val httpMsg = if (e is HttpException) {
            try {
                // Reading the error body is best effort: a bounded read for logging only, with any
                // exception turning httpMsg into null.
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // contentLength -1 means unknown and reads up to 8192 bytes; a length of 120
                    // reads 120; a length of 50000 reads at most 8192.
                    val limitBytes = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    source.read(buffer, limitBytes)
                    // The read may stop short of limitBytes, so the logged text can be truncated
                    // mid-body.
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        } else null
        // The typed exception decides both the returned code and message and the type name written
        // to the log.
        val apiException = ApiException.fromThrowable(e)
        val error: BaseModel<NewReceiptTemplateModel> = apiException.toResponse()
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

        // An explicit return from the function, so this error is not logged a second time as phase
        // 2.
        return error
    }.also { result ->
        // Step 5: 业务错误检测
        if (result.code != 0) {
            // A non-zero code on a delivered response marks a business failure; it is logged with
            // its reason and data, and the response is returned unchanged.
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
