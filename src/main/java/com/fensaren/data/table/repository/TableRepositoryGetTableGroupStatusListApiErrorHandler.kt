/*
 * Wraps the table-group-status request for one shop so that every failure other than cancellation
 * comes back to the caller as a BaseModel rather than as an exception, with a report logged through
 * NetLogger. The repository extension makes the call and logs phase 2 when the model carries a
 * non-zero code. Anything thrown, including the phase 0 branch, goes to the shared handler. For an
 * HttpException, that handler first applies the 401 token rules, then reads the x-tid header and up
 * to 8 KB of the error body. It then converts the throwable through ApiException and logs phase 1.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.TableGroupStatusListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * API 调用错误处理函数：获取 TableGroupStatusList
 */
private suspend fun TableRepository.tableGroupStatusListApiErrorHandler(
    shopId: String,
    stackTrace: String
): BaseModel<TableGroupStatusListModel> {
    try {
        // When NetworkUtils.isConnected() returns false, the API is never called; the throw sits inside the
        // try, so this case is reported through the same catch path as a real HTTP failure.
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
            throw ConnectException("Network disconnect")
        }

        val baseModel = tableApi.getTableGroupStatus(shopId)
        // A non-zero code is only logged here; the model is still returned unchanged, so only
        // thrown failures are rebuilt by ApiException.
        if (baseModel.code != 0) {
            // 请求成功但返回码异常时，打印堆栈以及关键返回信息
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to baseModel.code,
                    "msg" to baseModel.msg,
                    "reason" to baseModel.reason,
                    "data" to baseModel.data,
                    "xid" to (baseModel.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }

        return baseModel
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Every Throwable other than cancellation, whatever its type, is turned into a BaseModel
        // here instead of propagating to the caller.
        return handleTableGroupStatusApiError(e, stackTrace)
    }
}

/**
 * 处理 API 401 未授权异常的特殊逻辑（获取 TableGroupStatusList）
 */
private fun handleTableGroupStatusUnauthorized(e: HttpException, stackTrace: String) {
    // Outside the recent-refresh window a 401 always invalidates the token; inside it, the token
    // is kept when a retry is running or when the failed request used an older token.
    if (TokenManager.isRecentlyRefreshed()) {
        if (TokenManager.isRetrying()) {
            // PIN登录进行中，忽略旧请求的401
            NetLogger.writeLog(
                "Exception",
                mapOf(
                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                    "stackTrack" to stackTrace
                )
            )
        } else {
            // 获取本次调用携带的Token
            val calledRequestToken = e
                .response()
                ?.raw()
                ?.request
                ?.header("Authorization")
                ?.removePrefix("Bearer ")

            // For example, a request sent with "Bearer abc" while the current token is "xyz" is
            // only logged; a missing header gives null, which counts as stale unless getToken()
            // also returns null.
            if (calledRequestToken != TokenManager.getToken()) {
                // 本次请求携带的Token已不是当前Token，忽略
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

/**
 * 读取 HTTP 错误响应体的前 8KB 内容（获取 TableGroupStatusList）
 */
private fun readTableGroupStatusErrorBody(e: HttpException): String? {
    return try {
        val source = e.response()?.errorBody()?.source()
        source?.use { body ->
            val buffer = Buffer()
            // 读取前 8KB 内容
            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
            // The read is capped at 8192 bytes: a length of 20000 reads at most 8192, a length of
            // 500 reads at most 500, and an unknown length of -1 falls back to 8192.
            body.read(
                sink = buffer,
                byteCount = if (contentLength >= 0) minOf(8L * 1024L, contentLength) else 8L * 1024L
            )
            buffer.readUtf8()
        }
    } catch (ex: Exception) {
        // Any read failure yields null, so the phase 1 log is still written, with an empty
        // httpMsg.
        null
    }
}

/**
 * 统一处理 API 异常并记录日志（获取 TableGroupStatusList）
 */
private fun <T> handleTableGroupStatusApiError(e: Throwable, stackTrace: String): BaseModel<T> {
    var xtid: String? = null
    var httpMsg: String? = null

    if (e is HttpException) {
        // Token handling runs before the error body is read and before logging, so a 401 affects
        // TokenManager even if later steps fail.
        if (e.code() == 401) {
            handleTableGroupStatusUnauthorized(e, stackTrace)
        }
        xtid = e.response()?.headers()?.get("x-tid")
        httpMsg = readTableGroupStatusErrorBody(e)
    }

    // 抓取可用于定位的信息
    val apiException = ApiException.fromThrowable(e)
    // The returned model's code and msg come from this conversion, so the caller and the phase 1
    // log see the same values.
    val baseModel = apiException.toResponse<T>()

    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e.javaClass.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to baseModel.code,
            "msg" to baseModel.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xtid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )

    return baseModel
}
