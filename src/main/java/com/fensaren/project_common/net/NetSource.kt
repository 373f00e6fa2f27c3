/*
 * Runs a suspend request block and always returns a BaseModel, turning any throwable other than
 * cancellation into an error model instead of letting it escape. Each outcome is logged as
 * "apiError" with a phase: 0 when NetworkUtils.isConnected() returns false before the call, 2 when
 * a non-zero business code comes back, and 1 when anything is thrown. HTTP 401 failures also go to
 * TokenManager, which may invalidate the token and cancel every request through RetrofitClients.
 */
package com.fensaren.project_common.net

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun CoroutineScope.apiErrorHandlerBody(
    stackTrace: String,
    call: suspend CoroutineScope.() -> BaseModel<Any>,
): BaseModel<Any> {
    return try {
        // When NetworkUtils.isConnected() returns false, the request block is never invoked, and the catch
        // block below still hands the caller a converted error model.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                )
            )
            throw ConnectException("Network disconnect")
        }
        // A non-zero code is only logged: the body is returned unchanged, so callers must check
        // code themselves.
        val body = call.invoke(this)
        // 业务级别错误码
        if (body.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to body.code,
                    "msg" to body.msg,
                    "reason" to body.reason,
                    "data" to body.data,
                    "xid" to (body.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                )
            )
        }
        body
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        var xTid: String? = null
        // Only an HttpException yields token handling, an x-tid header and an error-body excerpt;
        // other throwables are logged with a generated id and a null httpMsg.
        if (e is HttpException) {
            if(e.code() == 401) {
                // Within 10 s of a refresh, a 401 may come from a request sent with the previous
                // token. So it invalidates only when no retry is in progress and the rejected
                // request carried the current token. Outside that window, every 401 invalidates.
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
                        // 检查请求携带的 token 是否和当前 token 一致
                        // token 不一致说明是旧请求，属于宽限期内的正常尾巴
                        val requestToken = e.response()?.raw()?.request
                            ?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // Example: a header "Bearer abc" gives "abc"; if the cache also holds
                        // "abc", the current token was rejected, otherwise the 401 is only logged.
                        if (requestToken == TokenManager.getToken()) {
                            // token 一致，当前 token 失效
                            TokenManager.invalidateToken()
                        } else {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            xTid = e.response()?.headers()?.get("x-tid")
            // Reads at most 8192 bytes of the error body as UTF-8 for the log: a contentLength of
            // 300 reads up to 300, 20000 stops at 8192, and an unknown length (-1) uses 8192. Any
            // read failure leaves httpMsg null.
            httpMsg = try {
                val source = e.response()?.errorBody()?.source()
                source?.use {
                    val buffer = Buffer()
                    val peekBuffer = e.response()?.errorBody()?.contentLength() ?: 0L
                    it.read(buffer, if (peekBuffer >= 0) minOf(8192L, peekBuffer) else 8192L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        }
        // 失败路径转换为错误响应
        val apiException = ApiException.fromThrowable(e)
        val errorResponse = apiException.toResponse<Any>()
        // 失败路径也记录日志
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            )
        )
        errorResponse
    }
}
