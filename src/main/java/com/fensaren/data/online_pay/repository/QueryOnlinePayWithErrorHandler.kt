/*
 * Runs the online-pay query through onlinePayApi and hands back a BaseModel (a cancellation
 * is rethrown), logging each
 * failure as an "apiError" entry with a phase number: 0 when NetworkUtils.isConnected() returns false, 2
 * when the server answers with a non-zero code, and 1 for any thrown Throwable. Thrown errors go
 * through ApiException.from and toResponse, including the one raised in the phase 0 branch.
 * Callers therefore check resp.code instead of catching. A 401 may also invalidate the shared
 * TokenManager token before the error response is built.
 */
package com.fensaren.data.online_pay.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.online_pay.model.QueryOnlinePayModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import java.net.ConnectException

/**
 * 带统一错误处理的在线支付查询：断网、业务错误码及请求异常均记录 apiError 日志，异常时转换为错误响应。
 */
internal suspend fun OnlinePayRepository.queryOnlinePayWithErrorHandler(
    stackTrace: String, params: Map<String, Any?>,
): BaseModel<QueryOnlinePayModel> {
    return try {
        val nc = NetworkUtils.isConnected()
        if (!nc) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true,
            )
            // Throwing a ConnectException sends this case into the catch block, so it
            // is logged a second time as phase 1 and converted like any other failure.
            throw ConnectException("Network disconnect")
        }
        val resp = onlinePayApi.queryOnlinePay(params)
        // A non-zero business code is only logged; the response itself is returned unchanged, and
        // xid falls back to a generated id when the server sent none.
        if (resp.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to resp.code,
                    "msg" to resp.msg,
                    "reason" to resp.reason,
                    "data" to resp.data,
                    "xid" to (resp.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
        }
        resp
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xid: String? = null
        var httpError: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // Branch order matters: outside the refresh grace period any 401 invalidates the
                // token. Inside it, a 401 is ignored while a retry is in progress. Otherwise the
                // token is invalidated only when the 401 came from a request that carried the
                // current token, so a stale request cannot drop a freshly refreshed one.
                when {
                    !TokenManager.isRecentlyRefreshed() -> {
                        TokenManager.invalidateToken()
                    }
                    TokenManager.isRetrying() -> {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace),
                        )
                    }
                    else -> {
                        val reqToken = e.response()?.raw()?.request
                            ?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        if (reqToken == TokenManager.getToken()) {
                            TokenManager.invalidateToken()
                        } else {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace),
                            )
                        }
                    }
                }
            }
            xid = e.response()?.headers()?.get("x-tid")
            // Reads at most 8192 bytes of the error body, or fewer when contentLength is smaller;
            // an unknown length of -1 falls back to 8192, and any read failure leaves httpError
            // null.
            httpError = try { e.response()?.errorBody()?.source()?.use { source ->
                val buffer = okio.Buffer()
                val size = e.response()?.errorBody()?.contentLength() ?: 0L
                source.read(buffer, if (size >= 0) minOf(8192L, size) else 8192L)
                buffer.readUtf8()
            } } catch (ignored: Exception) { null }
        }
        val ae = ApiException.fromThrowable(e)
        val resp = ae.toResponse<QueryOnlinePayModel>()
        // The phase 1 entry records both the raw HTTP status, which is an empty string for
        // non-HTTP throwables, and the code of the converted response.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to resp.code,
                "msg" to resp.msg,
                "httpMsg" to httpError,
                "type" to ae.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true,
        )
        resp
    }
}
