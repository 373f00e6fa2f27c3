/*
 * Calls printTemporaryCode on TableRepository's table API and (unless cancelled) always returns a
 * BaseModel rather than throwing. Non-zero business codes are logged as phase 2 and returned
 * unchanged, and the offline branch logs phase 0 and throws into the catch. Every throwable is
 * logged as phase 1 before ApiException converts it, and a 401 can invalidate the shared
 * TokenManager token.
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

/** 调用云打印临时码接口：无网络时抛出 ConnectException 统一处理；业务错误码与各类异常均记录 apiError 日志，并统一转换为 BaseModel 返回。 */
internal suspend fun cloudPrintTemporaryCodeWithErrorHandling(
    stackTrace: String,
    params: Map<String, Any?>,
    repository: TableRepository
): BaseModel<Any> {
    return try {
        if (NetworkUtils.isConnected()) {
            val resp = repository.tableApi.printTemporaryCode(params)
            // Any non-zero code is still returned to the caller, not thrown.
            if (resp.code != 0) NetLogger.writeLog("apiError", mapOf(
                "phase" to 2, "code" to resp.code, "msg" to resp.msg, "reason" to resp.reason,
                "data" to resp.data, "xid" to (resp.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true)
            resp
        } else {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace
            ), ignore = true)
            // The throw is caught below, so the offline case gets the same phase 1 log and
            // conversion.
            throw ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var tid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // While TokenManager is retrying, a recent-window 401 is only logged; otherwise
                // the token is invalidated unless the request carried a different one.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace
                        ))
                    } else {
                        val oldToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        // Equal tokens mean the current token itself was rejected, so it is
                        // invalidated; a mismatch means an older request failed, and only a log
                        // entry is written.
                        if (oldToken == TokenManager.getToken()) TokenManager.invalidateToken()
                        else NetLogger.writeLog("Exception", mapOf(
                            "msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace
                        ))
                    }
                } else TokenManager.invalidateToken()
            }
            tid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val length = e.response()?.errorBody()?.contentLength() ?: 0L
                    // A negative content length uses the full 8192-byte cap; a body of 0 bytes
                    // reads nothing and yields an empty string.
                    val capacity = if (length >= 0) minOf(8192L, length) else 8192L
                    source.read(buffer, capacity)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) { null }
        }
        val exception = ApiException.fromThrowable(e)
        val resp = exception.toResponse<Any>()
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1, "exception" to e.javaClass.simpleName,
            "e.code" to (if (e is HttpException) e.code() else ""),
            "code" to resp.code, "msg" to resp.msg, "httpMsg" to httpMsg,
            "type" to exception.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (tid ?: IdGenerator.newId()), "stackTrace" to stackTrace
        ), ignore = true)
        // Every error other than cancellation ends here as the model built by ApiException, with
        // tid or a generated id logged as the xid.
        resp
    }
}
