/*
 * Runs two bar-tab API calls on the IO dispatcher and turns any thrown error into an error model.
 * Both methods follow the same path. They capture the caller's stack text, check NetworkUtils.isConnected(),
 * then call jalleTix and log a non-zero business code as phase 2. On a throw they apply the
 * shared 401 token rules, read a capped slice of the HTTP error body, convert the error through
 * ApiException and log it as phase 1. The first method folds the resulting model into a Result,
 * while the second returns the model itself. TokenManager is global state that both methods read
 * and may invalidate.
 */
package com.fensaren.data.bar_tab.repository

import retrofit2.Response
import android.content.Context
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.bar_tab.model.CheckDeviceHasUnCaptureBarTabTransaction
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.net.TokenManager
import bartab.api.JalleTix
import util.bool.orFalse
import netlog.IdGenerator
import netlog.NetLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class BarTabRepository(
    private val context: Context,
    val jalleTix: JalleTix
) : NetMarker {

    /**
     * Calls checkDeviceAuth and succeeds only when the final model, real or mapped from an error,
     * has code 0; the success value is the response's is_exists flag passed through orDefault.
     */
    suspend fun checkDeviceHasUnCaptureBarTabTransaction(
        shopId: String,
        deviceId: String
    ): Result<Boolean> {
        // 捕获调用栈
        val stackTrace = NetLogger.callStackText()
        // The stack text above is taken on the caller's thread before withContext switches to IO,
        // so every log entry below carries the caller's frames.
        val response = withContext(Dispatchers.IO) {
            runCatching {
                // When this check fails, no request is sent and the branch ends by throwing, so
                // offline and HTTP failures share one mapping path.
                if (NetworkUtils.isConnected()) {
                    val model = jalleTix.checkDeviceAuth(shopId = shopId, deviceId = deviceId)
                    // A response that arrived but carries a non-zero code is only logged here and
                    // still returned; the code check after withContext decides the outcome.
                    if (model.code != 0) {
                        val xid = model.xid
                        NetLogger.writeLog(
                            // 指定当前事件
                            "apiError",
                            // 记录错误字段
                            mapOf(
                                "phase" to 2,
                                "code" to model.code,
                                "msg" to model.msg,
                                "reason" to model.reason,
                                "data" to model.data,
                                "xid" to (xid ?: IdGenerator.newId()),
                                "stackTrace" to stackTrace
                            ),
                            // 是否异步写本地
                            ignore = true
                        )
                    }
                    model
                } else {
                    // Phase 0 marks the offline case; the throw below sends it on to getOrElse,
                    // where it is logged again as phase 1.
                    NetLogger.writeLog(
                        // 指定当前事件
                        "apiError",
                        // 记录错误字段
                        mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to stackTrace
                        ),
                        // 是否异步写本地
                        ignore = true
                    )
                    throw java.net.ConnectException("Network disconnect")
                }
            }.getOrElse { exception ->
                if (exception is CancellationException) throw exception
                // 统一异常映射
                if (exception is HttpException) {
                    // On a 401, the token is invalidated at once when TokenManager reports no
                    // recent refresh. Inside that window the 401 is only logged and ignored while
                    // a retry is running, or when the request was sent with a token other than the
                    // current one.
                    if (exception.code() == 401) {
                        if (TokenManager.isRecentlyRefreshed()) {
                            // 白名单窗口期
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    // 指定当前事件
                                    "Exception",
                                    // 记录错误字段
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                // The token this request actually sent is read from its
                                // Authorization header. For example, "Bearer abc" gives "abc", and
                                // if the current token is "xyz" the 401 is treated as stale. A
                                // missing header gives null, which matches only a null current
                                // token.
                                val tokenTx = exception.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                if (tokenTx != TokenManager.getToken()) {
                                    NetLogger.writeLog(
                                        // 指定当前事件
                                        "Exception",
                                        // 记录错误字段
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
                            // Outside the refresh window every 401 invalidates the token, with no
                            // comparison of which token was sent.
                            TokenManager.invalidateToken()
                        }
                    }
                }
                // The server's x-tid header becomes the log id when present; otherwise a generated
                // id is used, so each entry still has one.
                val xTid = if (exception is HttpException) exception.response()?.headers()?.get("x-tid") else null
                val httpMsg = if (exception is HttpException) {
                    try {
                        // The error body source is closed by use after one read of at most 8192
                        // bytes, so large bodies never enter the log in full.
                        exception.response()?.errorBody()?.source()?.use { s ->
                            val buf = okio.Buffer()
                            val len = exception.response()?.errorBody()?.contentLength() ?: 0L
                            // A content length of 300 reads 300 bytes, 20000 is capped to 8192,
                            // and an unknown length of -1 also reads 8192; a single read may
                            // return fewer bytes than requested.
                            val toRead = if (len >= 0) minOf(8192L, len) else 8192L
                            s.read(buf, toRead)
                            buf.readUtf8()
                        }
                    } catch (_: Exception) {
                        null
                    }
                } else {
                    null
                }
                // ApiException.from accepts any throwable other than cancellation, and toResponse
                // produces the model that becomes this block's result, so the code check after
                // withContext sees the mapped code.
                val apiException = ApiException.fromThrowable(exception)
                val error = apiException.toResponse<CheckDeviceHasUnCaptureBarTabTransaction>()
                NetLogger.writeLog(
                    // 指定当前事件
                    "apiError",
                    // 记录错误字段
                    mapOf(
                        "phase" to 1,
                        "exception" to exception::class.java.simpleName,
                        "e.code" to (if (exception is HttpException) exception.code() else ""),
                        "code" to error.code,
                        "msg" to error.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiException.type.name,
                        "cause" to (exception.cause?.let { it::class.java.simpleName } ?: "null"),
                        "xid" to (xTid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    // 是否异步写本地
                    ignore = true
                )
                // This mapped model stands in for the API response, so the caller never receives
                // the exception itself.
                error
            }
        }


        // 返回 Result
        return if (response.code == 0) {
            // Only code 0 yields success, and that includes a code 0 coming out of the error
            // mapping.
            Result.success(response.data?.is_exists.orFalse())
        } else {
            // Every other code becomes a fresh CommonApiException, so the code and message reach
            // only the log, not the caller.
            Result.failure(CommonApiException())
        }
    }

    /**
     * Calls closeBarTab and returns the model directly instead of a Result. Callers must check its
     * code, because failures come back as the mapped error model rather than as exceptions.
     */
    suspend fun barTabCancelEmptyOrder(
        barTabId: String,
        shopId: String
    ): BaseModel<Any> {
        // 捕获调用栈
        val stackTrace = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            kotlin.runCatching {
                if (NetworkUtils.isConnected()) {
                    // The arguments are positional, barTabId then shopId, so their order must
                    // match closeBarTab's parameters.
                    val model = jalleTix.closeBarTab(barTabId, shopId)
                    if (model.code != 0) {
                        val xid = model.xid
                        NetLogger.writeLog(
                            // 指定当前事件
                            "apiError",
                            // 记录错误字段
                            mapOf(
                                "phase" to 2,
                                "code" to model.code,
                                "msg" to model.msg,
                                "reason" to model.reason,
                                "data" to model.data,
                                "xid" to (xid ?: IdGenerator.newId()),
                                "stackTrace" to stackTrace
                            ),
                            // 是否异步写本地
                            ignore = true
                        )
                    }
                    model
                } else {
                    NetLogger.writeLog(
                        // 指定当前事件
                        "apiError",
                        // 记录错误字段
                        mapOf(
                            "phase" to 0,
                            "msg" to "Network disconnect",
                            "stackTrace" to stackTrace
                        ),
                        // 是否异步写本地
                        ignore = true
                    )
                    // As in the first method, the offline branch throws after logging phase 0,
                    // handing control to the mapping below.
                    throw java.net.ConnectException("Network disconnect")
                }
            }.getOrElse { exception ->
                if (exception is CancellationException) throw exception
                if (exception is HttpException) {
                    // The same 401 rules apply here: invalidate outside the refresh window, and
                    // inside it ignore the error while retrying or when the sent token differs
                    // from the current one.
                    if (exception.code() == 401) {
                        if (TokenManager.isRecentlyRefreshed()) {
                            // 白名单窗口期
                            if (TokenManager.isRetrying()) {
                                NetLogger.writeLog(
                                    // 指定当前事件
                                    "Exception",
                                    // 记录错误字段
                                    mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                // A stale request's Authorization token, stripped of its Bearer
                                // prefix, is compared with the current one; only a match
                                // invalidates.
                                val tokenTx = exception.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                                if (tokenTx != TokenManager.getToken()) {
                                    NetLogger.writeLog(
                                        // 指定当前事件
                                        "Exception",
                                        // 记录错误字段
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
                val xTid = if (exception is HttpException) exception.response()?.headers()?.get("x-tid") else null
                val httpMsg = if (exception is HttpException) {
                    try {
                        // The body is capped at 8192 bytes, or fewer when a smaller non-negative
                        // content length is known.
                        exception.response()?.errorBody()?.source()?.use { s ->
                            val buf = okio.Buffer()
                            val len = exception.response()?.errorBody()?.contentLength() ?: 0L
                            val toRead = if (len >= 0) minOf(8192L, len) else 8192L
                            s.read(buf, toRead)
                            buf.readUtf8()
                        }
                    } catch (_: Exception) {
                        null
                    }
                } else {
                    null
                }
                // The mapped error model must fit the BaseModel<Any> return type, because it is
                // returned as the method's result.
                val apiException = ApiException.fromThrowable(exception)
                val error = apiException.toResponse<Any>()

                NetLogger.writeLog(
                    // 指定当前事件
                    "apiError",
                    // 记录错误字段
                    mapOf(
                        "phase" to 1,
                        "exception" to exception::class.java.simpleName,
                        "e.code" to (if (exception is HttpException) exception.code() else ""),
                        "code" to error.code,
                        "msg" to error.msg,
                        "httpMsg" to httpMsg,
                        "type" to apiException.type.name,
                        "cause" to (exception.cause?.let { it::class.java.simpleName } ?: "null"),
                        "xid" to (xTid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    // 是否异步写本地
                    ignore = true
                )
                // Returned as the method's value, so a failed close and a server-side error look
                // alike to the caller except for their code and msg.
                error
            }
        }
    }
}
