/*
 * Wraps the checkout-records call for one order and shop so that failures come back to the caller
 * as a BaseModel rather than propagating (only cancellation is rethrown). Control passes through a
 * check on NetworkUtils.isConnected(), then the API call, then a catch block. The catch block
 * handles 401s through TokenManager, takes a trace id and a snippet of the error body, and converts
 * the throwable via ApiException. Each outcome is logged as an "apiError" event tagged phase 0, 1
 * or 2. The caller-supplied stackTrace is attached to every event.
 */
package com.fensaren.data.checkout.repository

import retrofit2.Response
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.CheckoutHistoryModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * stackTrace has no effect on control flow and is only copied into log entries, while orderId and
 * shopId pass unchanged to listCheckoutRecords.
 */
suspend fun CheckoutRepository.apiErrorHandledCheckoutHistory(stackTrace: String,
                                                              orderId: String,
                                                              shopId: String)
        : BaseModel<BaseListModel<CheckoutHistoryModel>> {
    try {
        // When NetworkUtils.isConnected() returns false the API is not called, and the throw below happens
        // inside the try, so the catch turns it into a returned response and logs a phase 1 entry
        // after this phase 0 one.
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
            throw java.net.ConnectException("Network disconnect")
        }
        val r = checkoutApi.listCheckoutRecords(orderId, shopId)
        // A non-zero code is logged as phase 2 but the response is still returned as is, so
        // callers must check code themselves; a missing xid is replaced by a fresh id.
        if (r.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to r.code,
                    "msg" to r.msg,
                    "reason" to r.reason,
                    "data" to r.data,
                    "xid" to (r.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return r
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        // tid comes from the x-tid header and httpMsg from the error body; both stay null for any
        // throwable that is not an HttpException, and the logged xid then falls back to a new id.
        val (tid, httpMsg) = when (t) {
            is HttpException -> {
                //宽限期内或PIN登录进行中，旧请求的401不再触发重新登录
                if (t.code() == 401) {
                    // A 401 invalidates the token unless a refresh happened recently and either a
                    // retry is in progress or the failed request carried a token other than the
                    // current one; those cases are only logged.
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
                            // Recovers the token this request was sent with by stripping the
                            // Bearer prefix; for example, a request sent with token A whose 401
                            // arrives after a refresh set B differs from getToken(), so it is
                            // ignored.
                            val currentToken = t.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            if (currentToken != TokenManager.getToken()) {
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
                        // Outside the recent-refresh window every 401 invalidates the token.
                        TokenManager.invalidateToken()
                    }
                }
                // Any exception while reading the error body yields a null httpMsg instead of
                // escaping the handler.
                t.response()?.headers()?.get("x-tid") to try {
                    t.response()?.errorBody()?.source()?.use { bufferedSource ->
                        val buffer = Buffer()
                        // 只读取前 8K 数据（通常足够检测错误信息）
                        val contentLength = t.response()?.errorBody()?.contentLength() ?: 0L
                        // Caps the read at 8192 bytes, and an unknown length of -1 also uses 8192;
                        // for example, a 300-byte body reads 300 and a 20000-byte body reads 8192.
                        val maxPeek = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                        // read may return fewer bytes than requested, so httpMsg can be shorter
                        // than the cap; use closes the source afterwards.
                        bufferedSource.read(buffer, maxPeek)
                        buffer.readUtf8()
                    }
                } catch (e: Exception) {
                    null
                }
            }
            else -> null to null
        }
        // Every caught throwable other than cancellation, including the disconnect throw above, is
        // converted into a BaseModel here and returned.
        val apiException = ApiException.fromThrowable(t)
        val r = apiException.toResponse<BaseListModel<CheckoutHistoryModel>>()
        // e.code holds the HTTP status only for HttpException and an empty string otherwise, and
        // cause records the wrapped exception's class name or the text null.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to t.javaClass.simpleName,
                "e.code" to if (t is retrofit2.HttpException) t.code() else "",
                "code" to r.code,
                "msg" to r.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (t.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return r
    }
}
