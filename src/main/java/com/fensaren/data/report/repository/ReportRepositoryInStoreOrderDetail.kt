/*
 * Fetches the in-store order detail for a time range and a list of shops, and (unless cancelled)
 * always returns a BaseModel instead of throwing. Each failure writes an "apiError" log entry
 * tagged by phase: 0 when NetworkUtils.isConnected() is false, 2 when the server answers with a
 * non-zero code, and 1 for anything thrown. A thrown 401 also goes through TokenManager, which
 * decides whether the current token is invalidated.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.InStoreOrderDetailModel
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
 * Loads the in-store order detail and logs any API error, turning failures into an error [BaseModel].
 */
internal suspend fun ReportRepository.inStoreOrderDetailWithErrorHandler(
    stackTrace: String,
    startTime: Long,
    endTime: Long,
    shopIds: List<String>
): BaseModel<InStoreOrderDetailModel> {
    return try {
        // When this is false nothing is sent, and the throw goes straight to the catch below, so
        // this case also ends as an error model built by ApiException.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        reportApi.getInStoreOrderDetail(
            mapOf("start_time" to startTime, "end_time" to endTime, "shop_id_list" to shopIds)
        ).apply {
            // apply returns the response itself, so a non-zero code is only logged and the caller
            // still receives the server's model to inspect.
            if (code != 0) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to code,
                        "msg" to msg,
                        "reason" to reason,
                        "data" to data,
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
        }
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        var xid: String? = null
        val httpMsg: String? = if (t is HttpException) {
            if (t.code() == 401) {
                // Right after a token refresh, a 401 may belong to a request sent earlier, so the
                // token is invalidated here only when no retry is in progress and the failed
                // request carried the current token.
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
                        // This is the token the failed request actually sent, read from the raw
                        // OkHttp request's Authorization header with the Bearer prefix removed.
                        val oldToken =
                            t.response()?.raw()?.request?.header("Authorization")?.removePrefix(
                                "Bearer "
                            )
                        if (oldToken != TokenManager.getToken()) {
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
            xid = t.response()?.headers()?.get("x-tid")
            // Reads at most 8 KB of the error body; an unknown length falls back to 8 KB
            try {
                // For example, a content length of 300 asks for 300 bytes and 20000 asks for 8192;
                // any exception while reading leaves httpMsg null instead of failing the handler.
                t.response()?.errorBody()?.source()
                    ?.use { source -> Buffer().apply { source.read(this, (t.response()?.errorBody()?.contentLength() ?: 0L).let { if (it >= 0L) kotlin.math.min(8192L, it) else 8192L }) }.readUtf8() }
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        val exception = ApiException.fromThrowable(t)
        // The logged code and msg come from this ApiException-built model, while the raw HTTP
        // status goes under e.code and is empty for failures that are not HTTP errors.
        val response = exception.toResponse<InStoreOrderDetailModel>()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to t.javaClass.simpleName,
                "e.code" to if (t is HttpException) t.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to exception.type.name,
                "cause" to (t.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
        // Because Throwable is caught (cancellation is rethrown), nothing thrown in the try block
        // reaches the caller, which gets this error model instead.
        response
    }
}
