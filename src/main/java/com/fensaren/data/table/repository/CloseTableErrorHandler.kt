/*
 * Wraps the close-table call on TableRepository's table API so callers (unless cancelled) always
 * get a BaseModel back instead of an exception. A non-zero business code is logged as phase 2 and
 * returned unchanged. The offline branch logs phase 0 and throws into the catch. Every throwable is
 * logged as phase 1 and converted by ApiException, and a 401 may also invalidate the shared
 * TokenManager token, depending on its refresh and retry state.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

/** 调用关台接口：无网络时抛出 ConnectException 统一处理；业务错误码与各类异常均记录 apiError 日志，并统一转换为 BaseModel 返回。 */
internal suspend fun closeTableWithErrorHandling(
    stackTrace: String,
    params: Map<String, Any?>,
    repository: TableRepository
): BaseModel<Any> {
    return try {
        if (NetworkUtils.isConnected()) {
            val resp = repository.tableApi.closeTable(params)
            // Only a non-zero code counts as a business error; a zero code is returned without
            // logging.
            if (resp.code != 0) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2, "code" to resp.code, "msg" to resp.msg,
                        "reason" to resp.reason, "data" to resp.data,
                        "xid" to (resp.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ), ignore = true
                )
            }
            resp
        } else {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // Whatever this throw raises is caught below, so the offline case ends in the same
            // phase 1 log and ApiException conversion as a failed request.
            throw ConnectException("Network disconnect")
        }

    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var tid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // Outside TokenManager's recent-refresh window, a 401 invalidates the token at once;
            // inside it, the 401 may come from a request sent before the refresh, so the token is
            // checked first.
            if (e.code() == 401) {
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
                        val oldToken =
                            e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        // The token is invalidated only when the one the failed request carried
                        // matches the current token; an older token is logged and ignored.
                        if (oldToken == TokenManager.getToken()) {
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
            // When present, the x-tid response header becomes the logged xid; otherwise a fresh id
            // is generated.
            tid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val length = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Caps the read at 8192 bytes: a 300-byte body reads 300, a 20000-byte body
                    // reads 8192, and an unknown length of -1 also reads 8192.
                    val capacity = if (length >= 0) minOf(8192L, length) else 8192L
                    source.read(buffer, capacity)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                // A failure while reading the body loses only httpMsg; the error is still logged
                // and converted.
                null
            }
        }
        val exception = ApiException.fromThrowable(e)
        val resp = exception.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to resp.code, "msg" to resp.msg,
                "httpMsg" to httpMsg,
                "type" to exception.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
        resp
    }
}
