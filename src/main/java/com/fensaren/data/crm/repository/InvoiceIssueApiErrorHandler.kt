/*
 * Calls invoiceIssue on instance and always hands back a BaseModel, never an exception (only
 * cancellation is rethrown), reporting failures to NetLogger tagged with the caller's stackTrace. A
 * thrown error becomes a BaseModel via ApiException.from and toResponse and is logged as phase 1. A
 * returned model with a non-zero code is logged as phase 2, and the branch taken when
 * NetworkUtils.isConnected() is false logs phase 0. A 401 also consults TokenManager's shared state
 * to decide whether to invalidate the stored token.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.crm.model.InvoiceIssueModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import okio.Buffer
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CRMRepository.invoiceIssueApiErrorHandler(
    stackTrace: String,
    model: InvoiceIssueModel
): BaseModel<Any> {
    val response = try {
        if (NetworkUtils.isConnected()) {
            crmApi.issueInvoice(model)
        } else {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Throwing a ConnectException sends the branch where NetworkUtils.isConnected() is
            // false through the catch below, so it is also logged as phase 1 and converted to a
            // BaseModel.
            throw ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException) {
            // 401s answering requests sent with an outdated token are ignored
            if (e.code() == 401) {
                // Inside the recent-refresh window a 401 only invalidates when the request carried
                // the current token; outside it, every 401 does.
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
                        // The Bearer prefix is stripped so the sent token compares directly with
                        // getToken(). A null anywhere in the chain makes header null, which counts
                        // as stale unless getToken() is null too.
                        val header =
                            e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        if (header != TokenManager.getToken()) {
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
        // When x-tid is missing, the log falls back to an id from IdGenerator.
        var xid = (e as? HttpException)?.let {
            it.response()?.headers()?.get("x-tid")
        }
        var msg = (e as? HttpException)?.let {
            try {
                // Reads one chunk of at most 8192 bytes. A negative contentLength asks for 8192;
                // otherwise the smaller value is used, so 300 asks for 300 and 20000 asks
                // for 8192. Any failure leaves msg null rather than replacing the original error.
                it.response()?.errorBody()?.source()?.use { source ->
                    val raw = Buffer()
                    val byteCount = it.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(raw, if (byteCount < 0) 8192L else minOf(8192L, byteCount))
                    raw.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
        }
        // Classifies the throwable; the BaseModel built from it is what the caller receives in
        // place of the exception.
        val exception = ApiException.fromThrowable(e)
        val ex = exception.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to ex.code,
                "msg" to  ex.msg,
                "httpMsg" to msg,
                "type" to exception.type.name,
                "cause" to (e.cause?.let { cause -> cause.javaClass.simpleName } ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return ex
    }
    // Only code 0 passes silently; other codes are logged, but the model is still returned
    // unchanged.
    if (response.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return response
}
