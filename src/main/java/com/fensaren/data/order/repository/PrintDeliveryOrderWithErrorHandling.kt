/*
 * Sends a delivery order to the cloud printer through printOrder and turns every outcome other than
 * cancellation into a BaseModel. A successful call returns the server result unchanged, logging it
 * as phase 2 when its code is non-zero. Any throwable, including the one raised when
 * NetworkUtils.isConnected() is false, is caught. The catch may invalidate the token on a 401,
 * gathers the x-tid header and up to 8192 bytes of error body, uploads a phase 1 entry and returns
 * the response produced by ApiException.
 */
package com.fensaren.data.order.repository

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
 * 带错误处理的小票打印方法，包含详细的错误日志记录
 */
internal suspend fun printDeliveryOrderWithErrorHandling(
    stackTrace: String,
    printerRepository: CloudPrinterRepository,
    params: Map<String, Any?>
): BaseModel<Any> {
    // The try expression yields the value of the function: either the printOrder result or the
    // converted error response.
    return try {
        // If NetworkUtils.isConnected() is false, printOrder is skipped; a phase 0 log is uploaded and a
        // throw hands control to the catch.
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

        // params is forwarded as is to printOrder.
        val result = printerRepository.cloudPrinterApi.printOrder( params)
        // The order result is returned even when its code is non-zero; the phase 2 log is the only
        // extra step, and a missing xid gets a fresh IdGenerator id.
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
        var xid: String? = null
        var httpMsg: String? = null
        // Token handling, xid and error body reading apply only to HttpException; other throwables
        // go straight to the mapping below.
        if (e is HttpException) {
            // A 401 always invalidates the token unless a refresh happened recently, in which case
            // stale requests are filtered out first.
            if (e.code() == 401) {
                when {
                    TokenManager.isRecentlyRefreshed() -> {
                        // During a retry the 401 is logged and otherwise ignored.
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception", mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // The token the failed request sent, taken from its Authorization
                            // header without the Bearer prefix.
                            val token = e.response()
                                ?.raw()
                                ?.request
                                ?.header("Authorization")
                                ?.removePrefix("Bearer ")
                            // Only a 401 for the token still held by TokenManager invalidates it;
                            // one for a different token is logged and dropped.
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
            // The header value, if any, replaces the generated id in the phase 1 log.
            xid = e.response()
                ?.headers()
                ?.get("x-tid")
            // A failure while reading the error body yields null, so the error log and the
            // returned response are not affected.
            httpMsg = try {
                val source = e.response()?.errorBody()?.source()
                if (source != null) {
                    source.use { src ->
                        val buffer = Buffer()
                        // An unknown length (negative) reads up to 8192 bytes; a known length
                        // reads min(8192, length), so a 20000 byte body is cut to 8192 bytes.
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

        // fromThrowable classifies the throwable, and toResponse builds the BaseModel this
        // function returns.
        val exception = ApiException.fromThrowable(e)
        val response = exception.toResponse<Any>()
        // 记录异常信息日志（使用手动检查确保非null）
        val cause = e.cause
        val causeModel: Any = cause?.javaClass?.simpleName ?: "null"
        // The phase 1 entry keeps both the HTTP status (blank for other throwables) and the mapped
        // code, with the cause's class name.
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
