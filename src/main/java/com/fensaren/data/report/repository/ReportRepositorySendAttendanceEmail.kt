/*
 * Posts the attendance email request with caller-supplied params and turns every outcome other than
 * cancellation into a BaseModel<Any>. Logging follows the same phase scheme, and each entry carries
 * the caller's stackTrace: 0 before sending if NetworkUtils.isConnected() is false, 2 for a
 * non-zero server code, and 1 for thrown errors. A thrown HTTP 401 may invalidate the TokenManager
 * token.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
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
 * Sends the attendance email and logs any API error, turning failures into an error [BaseModel].
 */
internal suspend fun ReportRepository.sendAttendanceEmailWithErrorHandler(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<Any> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // This is thrown only to reach the catch below, so the no-send case is reported
            // through the same error model path.
            throw ConnectException("Network disconnect")
        }
        // params go to the API exactly as given, and the response is returned unchanged even when
        // code is non-zero, after it is logged.
        reportApi.sendAttendanceEmail(params).apply {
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
                // Within the recent-refresh window, a 401 is ignored with only an "Exception" log
                // when a retry is in progress or when the request used a token other than the
                // current one.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        val oldToken =
                            t.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        // Invalidation happens only if the rejected request was sent with the
                        // token TokenManager holds now.
                        if (oldToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            // This server trace id correlates the log entry; when the x-tid header is absent,
            // IdGenerator supplies an id at logging time.
            xid = t.response()?.headers()?.get("x-tid")
            // Reads at most 8 KB of the error body; an unknown length falls back to 8 KB
            try {
                // The error body text is kept as httpMsg: a length of 5000 reads up to 5000 bytes
                // and 9000 reads up to 8192, while a failed read yields null.
                t.response()?.errorBody()?.source()?.use { source ->
                    Buffer().apply { source.read(this, (t.response()?.errorBody()?.contentLength() ?: 0L).let { if (it >= 0L) kotlin.math.min(8192L, it) else 8192L }) }.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        val exception = ApiException.fromThrowable(t)
        val response = exception.toResponse<Any>()
        // Failures that are not HTTP errors log an empty e.code, and cause falls back to the text
        // "null" when the throwable has no cause.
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
        // The caller (unless cancelled) always gets this model rather than an exception from the
        // request.
        response
    }
}
