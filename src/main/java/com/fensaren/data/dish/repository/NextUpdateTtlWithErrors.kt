/*
 * Calls the next-update TTL endpoint and always returns a BaseModel<TTLModel> instead of throwing
 * (only cancellation is rethrown). Failures are turned into a response by ApiException, and each
 * failure writes an "apiError" log entry tagged by phase: 0 when offline, 1 for a thrown error, and
 * 2 for a 2xx body whose code is non-zero. A 401 also goes through TokenManager to decide whether
 * the current token should be invalidated.
 */
package com.fensaren.data.dish.repository

import com.blankj.utilcode.util.NetworkUtils
import dish.api.DishApi
import com.fensaren.export_db.entity.TTLModel
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun nextUpdateTtlWithErrors(
    api: DishApi,
    stackTrace: String,
    params: Map<String, @JvmSuppressWildcards Any>
): BaseModel<TTLModel> {
    val model = try {
        // 在发起网络请求前，检查网络是否可用
        if (!NetworkUtils.isConnected()) {
            // This logs phase 0. Whatever the next statement throws lands in this function's own
            // catch, so an offline call also writes a phase 1 entry.
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // 网络断开时抛出 ConnectException，确保走到统一的错误转换逻辑
            throw ConnectException("Network disconnect")
        }
        api.nextUpdateTtl(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 当收到401时，优先调用全局管理器处理令牌
        if (e is HttpException && e.code() == 401) {
            // Within the refresh grace period, a 401 may belong to a request sent before the token
            // changed, so it is checked before acting. Outside that period the token is
            // invalidated at once.
            if (TokenManager.isRecentlyRefreshed()) {
                // While TokenManager reports a retry in progress, the 401 is only logged.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    // Recovers the token actually sent by stripping "Bearer " from the
                    // Authorization header. A missing header gives null, which differs from any
                    // non-null current token, so that 401 counts as stale.
                    val requestToken = e.response()?.raw()?.request
                        ?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    // For example, a request sent with "abc" while the current token is "abc"
                    // invalidates it. A request sent with "old" is ignored.
                    if (requestToken != TokenManager.getToken()) {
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

        // Uses the server's x-tid header as the log's xid. When it is absent, a fresh IdGenerator
        // id is logged instead.
        val xid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val httpMsg =
            if (e is HttpException) {
                try {
                    e.response()?.errorBody()?.source()?.use { source ->
                        // read at most 8KiB as string
                        val buffer = okio.Buffer()
                        // An unknown length (-1) reads up to 8192 bytes, a 100-byte body reads
                        // 100, and a 20000-byte body stops at 8192. A null length counts as 0 and
                        // reads nothing.
                        val length = (e.response()?.errorBody()?.contentLength() ?: 0L).let { len ->
                            if (len >= 0) minOf(8192L, len) else 8192L
                        }
                        source.read(buffer, length)
                        buffer.readUtf8()
                    }
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        // The typed error is converted into the BaseModel handed back to the caller. The return
        // below exits before the phase 2 check.
        val apiEx = ApiException.fromThrowable(e)
        val resp = apiEx.toResponse<TTLModel>()
        // 统一记录HTTP错误日志
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to resp.code,
                "msg" to resp.msg,
                "httpMsg" to httpMsg,
                "type" to apiEx.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to ((xid) ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return resp
    }
    // Business error (HTTP 2xx but code != 0) 也记录日志
    if (model.code != 0) {

        // The call is only logged here. The model with its non-zero code is still returned
        // unchanged.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to ((model.xid) ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return model
}
