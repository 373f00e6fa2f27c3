/*
 * Wraps israelInvoiceCreate on instance, passing shopId and model through, so the caller always
 * gets a BaseModel back and never sees a thrown error other than a cancellation, which is rethrown.
 * Failures go to NetLogger with the given stackTrace in three phases. Phase 0 covers the branch
 * where NetworkUtils.isConnected() is false, phase 1 any other throwable converted through
 * ApiException.from, and phase 2 a returned model whose code is not 0. On a 401, TokenManager's
 * recent-refresh and retry state decide whether the stored token is invalidated or the error is
 * only logged.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.IsraelInvoiceCreateModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import okio.Buffer
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CRMRepository.israelInvoiceCreateApiErrorHandler(
    stackTrace: String,
    shopId: String,
    model: IsraelInvoiceCreateModel
): BaseModel<Any> {
    // The catch returns or rethrows, so response below only ever holds a model that came back
    // without throwing.
    val response = try {
        if (NetworkUtils.isConnected()) {
            crmApi.createIsraelInvoice(shopId, model)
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
            // The synthetic ConnectException lets this case reuse the catch path's conversion and
            // phase 1 logging.
            throw java.net.ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException) {
            // 401s answering requests sent with an outdated token are ignored
            if (e.code() == 401) {
                // Outside the refresh window any 401 invalidates the token. Inside it,
                // invalidation happens only when no retry is running and the request's token
                // equals the current one.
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
                        // The token the failed request sent, minus its Bearer prefix. If any link
                        // in the chain is null, header is null and is treated as stale unless
                        // getToken() also returns null.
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
        // The x-tid value correlates the log entry; without it, IdGenerator supplies an id.
        var xid = (e as? HttpException)?.let {
            it.response()?.headers()?.get("x-tid")
        }
        var msg = (e as? HttpException)?.let {
            try {
                // At most 8192 bytes are read in one call. For example, a contentLength of 100
                // reads up to 100, 50000 reads up to 8192, and -1 also reads up to 8192.
                // Exceptions yield a null msg so logging still proceeds.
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
        // The throwable is mapped to an ApiException, whose toResponse result is both logged and
        // returned.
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
    // A non-zero code is reported with its reason and data, but the response is still handed back
    // as is.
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
