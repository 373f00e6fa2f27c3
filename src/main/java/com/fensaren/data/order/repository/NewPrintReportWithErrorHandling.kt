/*
 * Sends a report print request to the cloud printer and hands back a BaseModel instead of letting
 * the request's exception escape; only a coroutine cancellation is rethrown. On the normal path,
 * isV3Report picks the V3 or V2 endpoint on printerApi, and the result is returned as is. A
 * non-zero code in that result is logged as phase 2 first. Any other throwable reaches the catch,
 * which may invalidate the token on a 401, collects the x-tid header and part of the error body,
 * logs a phase 1 entry and returns the response built by ApiException.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * 带错误处理的报表打印方法，包含详细的错误日志记录
 */
internal suspend fun newPrintReportWithErrorHandling(
    stackTrace: String,
    isV3Report: Boolean,
     printerRepository: CloudPrinterRepository,
    params: Map<String, Any?>
): BaseModel<Any> {
    // try is an expression here, so its value is either the server result or the response
    // converted from whatever was thrown.
    return try {
        // When NetworkUtils.isConnected() is false the request is never sent: a phase 0 entry is uploaded
        // and a throw sends control into the catch below.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ), ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        // Both endpoints receive the same params map unchanged.
        val result = if (isV3Report) printerRepository.cloudPrinterApi.printReportV3(params) else printerRepository.cloudPrinterApi.printReportV2(params)
        // A non-zero code is a failure reported inside a successful call: it is only logged, and
        // the result still goes back, so callers must check code themselves.
        if (result.code != 0) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 2,
                    "code" to result.code,
                    "msg" to result.msg,
                    "reason" to result.reason,
                    "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true
            )
        }
        result
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Both stay null unless the throwable is an HttpException, and a null xid is later
        // replaced by a generated id.
        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // Shortly after a refresh, a 401 may come from a request sent before it, so the token
            // is invalidated only when the 401 cannot be explained that way.
            if (e.code() == 401) {
                when {
                    TokenManager.isRecentlyRefreshed() -> {
                        // While TokenManager reports a retry in progress, the 401 is only logged.
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception", mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // Recovers the token the failed request actually carried by stripping
                            // the Bearer prefix from its Authorization header.
                            val token = e.response()
                                ?.raw()
                                ?.request
                                ?.header("Authorization")
                                ?.removePrefix("Bearer ")
                            // The token is invalidated only when the request's token matches the
                            // current one; a different token marks an older request.
                            if (token != TokenManager.getToken()) {
                                NetLogger.writeLog(
                                    "Exception", mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    }

                    else -> TokenManager.invalidateToken()
                }
            }
            // The x-tid response header, when present, is logged as xid in place of a generated
            // id.
            xid = e.response()
                ?.headers()
                ?.get("x-tid")
            // Any Exception while reading the error body yields null, so the phase 1 log and the
            // returned response still happen.
            httpMsg = try {
                val source = e.response()?.errorBody()?.source()
                if (source != null) {
                    source.use { src ->
                        val buffer = Buffer()
                        // A negative contentLength means the length is unknown and falls back to
                        // the 8192 byte cap; a 300 byte body reads min(8192, 300) = 300 bytes.
                        val contentLength =
                            e.response()?.errorBody()?.contentLength()
                                ?: 0L
                        src.read(
                            buffer,
                            if (contentLength >= 0L) minOf(8192L, contentLength)
                            else 8192L
                        )
                        buffer.readUtf8()
                    }
                } else {
                    null
                }
            } catch (ignored: Exception) {
                null
            }
        }

        // The returned BaseModel comes from this mapping, so its code and msg follow
        // ApiException's rules, not the raw HTTP status.
        val exception = ApiException.fromThrowable(e)
        val response = exception.toResponse<Any>()
        // 记录异常信息日志（使用手动检查确保非null）
        val cause = e.cause
        val causeModel: Any = cause?.javaClass?.simpleName ?: "null"
        // Logs the raw HTTP status (blank for non-HTTP throwables) next to the mapped code and the
        // type name, so the two can be compared.
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to exception.type.name,
                "cause" to causeModel,
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
        response
    }

}
