/*
 * Loads the special operation report through reportApi and (unless cancelled) always returns a
 * BaseModel, never a thrown error. Failures from the call go to apiErrorModel, which handles 401
 * tokens, captures up to 8192 bytes of the error body and builds the result with
 * ApiException.toResponse. A reply with a nonzero code is logged and passed through. The phase
 * field in each log record marks the stage: 0 before the call, 1 on an exception, 2 on a business
 * error.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.SpecialOperationReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

private fun <T> ReportRepository.apiErrorModel(throwable: Throwable, stackTrace: String): BaseModel<T> {
    val exception = throwable as? HttpException
    var msg: String? = null
    var tid: String? = null
    // Within the grace period, a 401 is ignored while a retry is running or when the request's
    // token is not the current one; any other 401 invalidates the token.
    if (exception?.code() == 401) {
        // 宽限期内忽略旧请求的401
        when {
            !TokenManager.isRecentlyRefreshed() -> {
                TokenManager.invalidateToken()
            }

            TokenManager.isRetrying() -> {
                NetLogger.writeLog(
                    "Exception",
                    mapOf(
                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                        "stackTrack" to stackTrace
                    )
                )
            }

            // The failed request's own Authorization header, without its Bearer prefix, is
            // compared with the current token to spot a 401 that belongs to an older token.
            exception.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ") != TokenManager.getToken() -> {
                NetLogger.writeLog(
                    "Exception",
                    mapOf(
                        "msg" to "宽限期内收到旧请求的401，已忽略",
                        "stackTrack" to stackTrace
                    )
                )
            }

            else -> {
                TokenManager.invalidateToken()
            }
        }
    }
    tid = exception?.response()?.headers()?.get("x-tid")
    // 读取错误响应体，最多8192字节
    msg = try {
        exception?.response()?.errorBody()?.source()?.use { source ->
            val buffer = Buffer()
            val contentLength = exception.response()?.errorBody()?.contentLength() ?: 0L
            // Caps the single read at 8192 bytes; an error body of 120 bytes reads up to 120,
            // while a body of unknown length reported as -1 reads up to 8192.
            source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
            buffer.readUtf8()
        }
    } catch (_: Exception) {
        // Any error while reading leaves httpMsg null, so logging and conversion still go ahead.
        null
    }
    // ApiException.from classifies the throwable, and toResponse turns it into the model returned
    // to the caller.
    val apiException = ApiException.fromThrowable(throwable)
    val baseModel = apiException.toResponse<T>()
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to "${throwable.javaClass.simpleName}",
            "e.code" to if (exception != null) exception.code() else "",
            "code" to baseModel.code,
            "msg" to baseModel.msg,
            "httpMsg" to msg,
            "type" to "${apiException.type.name}",
            "cause" to (throwable.cause?.let { it::class.java.simpleName } ?: "null"),
            "xid" to (tid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return baseModel
}


suspend fun ReportRepository.getSpecialOperationReport(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<SpecialOperationReportModel> {
    val base = try {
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
        reportApi.getSpecialOperationReport(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Catching Throwable here means this function never throws to its caller except on
        // cancellation; the return also bypasses the business-code logging below.
        return apiErrorModel(e, stackTrace)
    }
    // Code 0 counts as success; any other code is logged with its reason and data, and the model
    // is still returned.
    if (base.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to base.code,
                "msg" to base.msg,
                "reason" to base.reason,
                "data" to base.data,
                "xid" to (base.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return base
}
