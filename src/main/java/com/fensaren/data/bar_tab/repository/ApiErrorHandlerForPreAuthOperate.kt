/*
 * Calls the pre-auth operate endpoint and returns a BaseModel instead of throwing; only a
 * CancellationException (the calling coroutine was cancelled) is rethrown. Any other failure lands
 * in the catch block, including the ConnectException thrown when NetworkUtils.isConnected() is
 * false. That block may invalidate the token on a 401, logs a phase 1 "apiError" event and returns
 * the model built by ApiException. A completed call with a non-zero code is logged as phase 2 and
 * returned unchanged, and stackTrace only feeds the logs.
 */
package com.fensaren.data.bar_tab.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.bar_tab.model.BarTabPreAuthOperateResp
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun apiErrorHandlerForPreAuthOperate(
    stackTrace: String,
    repository: BarTabRepository,
    params: Map<String, Any>
): BaseModel<BarTabPreAuthOperateResp> {
    // The catch block returns directly, so result is assigned only when the call completes.
    val result: BaseModel<BarTabPreAuthOperateResp> = try {
        if (NetworkUtils.isConnected()) {
            repository.jalleTix.preAuthOperate(params = params)
        } else {
            // Phase 0 marks a request that was never sent, and the throw below routes it through
            // the shared catch handling.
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
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            TokenManager.let {
                // Within the recent-refresh window a 401 may come from a request carrying an older
                // token, so invalidation is gated; outside it every 401 invalidates.
                if (it.isRecentlyRefreshed()) {
                    if (it.isRetrying()) { // 正在PIN登录中
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // 仅当请求携带的token仍是当前token时才使其失效
                        val requestTokenFromHeader =
                            e.response()?.raw()?.request?.header("Authorization")
                                ?.removePrefix("Bearer ")
                        // Example: a request sent with token A gets a 401 after a refresh has set
                        // token B. A differs from B, so B is kept and only an "Exception" event is
                        // logged.
                        if (requestTokenFromHeader == it.getToken()) {
                            it.invalidateToken()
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
                    it.invalidateToken()
                }
            }
        }
        // When the response has no x-tid header, IdGenerator supplies the logged xid.
        val httpRespXTid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val msgFromBody = if (e is HttpException) {
            try {
                val clone = e.response()?.errorBody()?.source()?.use { source ->
                    val sourceBuffer = Buffer()
                    // Feeds the byte count below: a length of 20000 reads 8192, a length of 300
                    // reads 300, and an unknown length of -1 reads up to 8192.
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // 最多读取8KB错误响应体用于日志
                    source.read(
                        sink = sourceBuffer,
                        byteCount = if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                    )
                    sourceBuffer.readUtf8()
                }
                clone
            } catch (ignored: Exception) {
                // A failed body read must not mask the original error, so httpMsg becomes null.
                null
            }
        } else {
            null
        }
        val exception = ApiException.fromThrowable(e)
        val response = exception.toResponse<BarTabPreAuthOperateResp>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to msgFromBody,
                "type" to exception.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (httpRespXTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return response
    }
    // Reached only after a completed call. The server's non-zero code is logged with its payload,
    // and the model is still returned.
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
