/*
 * Makes the all-empty-tables query with the caller's parameter map and turns failures into a
 * BaseModel plus a NetLogger report instead of an exception. The repository extension issues the
 * request and logs phase 2 when the result carries a non-zero code. Every throw, including the
 * phase 0 branch, is routed to the shared handler. That handler checks 401 token state, collects
 * the x-tid header and at most 8 KB of the error body, builds the result through ApiException, and
 * logs phase 1.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.EmptyTableListModel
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
 * API 调用错误处理函数：获取全部空桌子列表
 */
private suspend fun TableRepository.queryAllEmptyTableListApiErrorHandler(
    map: Map<String, @JvmSuppressWildcards Any?>,
    stackTrace: String
): BaseModel<EmptyTableListModel> {
    try {
        // If NetworkUtils.isConnected() returns false, queryAllEmptyTables is skipped; throwing inside the
        // try sends this case into the catch below, like any other failure.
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

        val baseModel = tableApi.queryAllEmptyTables(map)
        // A response with a non-zero code is reported but returned as-is; the caller must still
        // check code itself.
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
        // Catching Throwable (cancellation is rethrown) means the caller receives a model for any
        // failure, not an exception.
        return handleQueryAllEmptyTableListApiError(e, stackTrace)
    }
}

/**
 * 处理 API 401 未授权异常的特殊逻辑（获取全部空桌子列表）
 */
private fun handleQueryAllEmptyTableListUnauthorized(e: HttpException, stackTrace: String) {
    // Only a 401 inside the recent-refresh window can be ignored, and only when a retry is active
    // or the request's bearer token no longer matches the current one; in every other case the
    // token is invalidated.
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

            // Example: the header "Bearer old" against a current token "new" is logged and
            // ignored; without an Authorization header the value is null and is treated as not
            // matching unless getToken() is also null.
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
 * 读取 HTTP 错误响应体的前 8KB 内容（获取全部空桌子列表）
 */
private fun readQueryAllEmptyTableListErrorBody(e: HttpException): String? {
    return try {
        val source = e.response()?.errorBody()?.source()
        source?.use { body ->
            val buffer = Buffer()
            // 读取前 8KB 内容
            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
            // The byte count is min(8192, length) for a known length, so a length of 3000 reads at
            // most 3000, while a negative (unknown) length reads at most 8192.
            body.read(
                sink = buffer,
                byteCount = if (contentLength >= 0) minOf(8L * 1024L, contentLength) else 8L * 1024L
            )
            buffer.readUtf8()
        }
    } catch (ex: Exception) {
        // Failures while reading the body are swallowed, so the caller of this helper only sees
        // null.
        null
    }
}

/**
 * 统一处理 API 异常并记录日志（获取全部空桌子列表）
 */
private fun <T> handleQueryAllEmptyTableListApiError(e: Throwable, stackTrace: String): BaseModel<T> {
    var xtid: String? = null
    var httpMsg: String? = null

    if (e is HttpException) {
        if (e.code() == 401) {
            handleQueryAllEmptyTableListUnauthorized(e, stackTrace)
        }
        // The x-tid response header becomes the logged xid; when it is missing, IdGenerator
        // supplies one so the entry still has an id.
        xtid = e.response()?.headers()?.get("x-tid")
        httpMsg = readQueryAllEmptyTableListErrorBody(e)
    }

    // 抓取可用于定位的信息
    val apiException = ApiException.fromThrowable(e)
    // The same model that is logged is returned, so its code and msg are what the caller acts on.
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
