/*
 * Fetches the shop order report through reportApi and always gives the caller a BaseModel
 * instead of an exception. getShopOrderReport sends the request and passes any Throwable other than
 * cancellation to apiErrorModel. That helper may invalidate the token on a 401, reads part of the
 * error body, converts the throwable through ApiException and logs it. Log records carry phase 0, 1
 * or 2 to show where along this path they were written.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.ShopOrderReportModel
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
    // A 401 invalidates the token outside the refresh grace period, or inside it when the failed
    // request used the current token; the branches are tested in order, so isRetrying is checked
    // before the token comparison.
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

            // Removes the Bearer prefix from the failed request's Authorization header and
            // compares the rest with the current token; a mismatch means the request went out with
            // a token that has since been replaced, so it is only logged.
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
            // Reads one chunk of at most 8192 bytes: a contentLength of 300 reads up to 300, 20000
            // reads up to 8192, and an unknown length of -1 also uses 8192.
            source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
            buffer.readUtf8()
        }
    } catch (_: Exception) {
        // A failure while reading the body leaves httpMsg null and does not replace the original
        // error.
        null
    }
    val apiException = ApiException.fromThrowable(throwable)
    val baseModel = apiException.toResponse<T>()
    // The log id comes from the x-tid response header; when it is absent, IdGenerator supplies a
    // fresh one.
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


suspend fun ReportRepository.getShopOrderReport(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<ShopOrderReportModel> {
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
        reportApi.getShopOrderReport(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Every Throwable other than cancellation from this block, including one raised inside the
        // NetworkUtils.isConnected() branch, becomes a converted error model; the early return
        // skips the phase 2 check.
        return apiErrorModel(e, stackTrace)
    }
    // A nonzero business code is only logged; the model still goes back to the caller unchanged.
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
