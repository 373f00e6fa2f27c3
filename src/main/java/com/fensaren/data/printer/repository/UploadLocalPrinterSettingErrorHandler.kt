/*
 * Calls the printer-info upload endpoint and turns every outcome other than cancellation into a
 * BaseModel, so callers get a result instead of an exception. The request runs through one try
 * block: a NetworkUtils.isConnected() pre-check, then uploadPrinterInfo. Any Throwable goes to
 * apiErrorModel, which may clear the stored token on a 401, collects the x-tid header and a bounded
 * slice of the error body, and builds the model from ApiException. Each failure is uploaded to
 * NetLogger with a phase number: 0 before the request, 1 for thrown errors and 2 for a non-zero
 * business code.
 */
package com.fensaren.data.printer.repository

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

suspend fun uploadLocalPrinterSettingErrorHandler(
    stackTrace: String,
    repository: PrinterRepository,
    params: Map<String?, Any?>?
): BaseModel<Any?> {
    // Assigned only inside the try, so it is definitely set once control gets past the catch,
    // which always returns.
    val response: BaseModel<Any?>
    try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )

            // Thrown on purpose so the offline case leaves through the same catch and
            // apiErrorModel path as a real HTTP failure.
            throw ConnectException("Network disconnect")
        }
        response = repository.printerApi.uploadPrinterInfo(params.orEmpty().mapKeys { it.key.orEmpty() })
    } catch (err: Throwable) {
        if (err is CancellationException) throw err
        return apiErrorModel(err, stackTrace)
    }

    // A response that arrived but carries a non-zero code is still returned unchanged to the
    // caller; only the logging differs.
    if (response.code != 0) {
        // 业务错误
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return response
}

/**
 * Maps any Throwable other than cancellation to a BaseModel through
 * ApiException.fromThrowable(err).toResponse(). For an HttpException it also drives the token
 * handling and supplies xid and httpMsg for the phase-1 log.
 */
private fun apiErrorModel(err: Throwable, stackTrace: String?): BaseModel<Any?> {
    var xid: String? = null
    var httpMsg: String? = null
    if (err is HttpException) {
        // 401错误处理
        if (err.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    // PIN登录进行中，忽略旧请求的401
                    NetLogger.writeLog(
                        "Exception", mapOf(
                            "msg" to
                            "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to
                            stackTrace,
                        )
                    )
                } else {
                    // 请求所用token与当前token不同时，忽略本次401
                    val bearer =
                        err.response()?.raw()?.request?.header("Authorization")?.let {
                            it.removePrefix("Bearer ")
                        }
                    // Invalidates only when the request's token equals getToken(). A missing
                    // Authorization header gives null, which matches only a null token.
                    if (bearer == TokenManager.getToken()) {
                        // 请求token与本地token一致，删除本地token
                        TokenManager.invalidateToken()
                    } else {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to
                                "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to
                                stackTrace,
                            )
                        )
                    }
                }
            } else { // 非刷新期间，删除本地token
                TokenManager.invalidateToken()
            }
        }

        xid = err.response()?.headers()?.get("x-tid")

        try {
            httpMsg = err.response()?.errorBody()?.source()?.use { content ->
                Buffer()
                    .apply {
                        // Caps the read: a contentLength of 300 reads up to 300 bytes, 20000 reads
                        // up to 8192, and an unknown length of -1 falls back to 8192.
                        val len = err.response()?.errorBody()?.contentLength() ?: 0L
                        content.read(this, if (len >= 0L) minOf(8192L, len) else 8192L)
                    }
                    .readUtf8()
            }
        } catch (e: Exception) {
            // 读取失败时 httpMsg 保持为 null
        }
    }

    val ex = ApiException.fromThrowable(err)
    val response: BaseModel<Any?> = ex.toResponse()
    NetLogger.writeLog(
        "apiError", mapOf(
            "phase" to 1,
            "exception" to err.javaClass.simpleName,
            "e.code" to (if (err is HttpException) err.code() else ""),
            "code" to response.code,
            "msg" to response.msg,
            "httpMsg" to httpMsg,
            "type" to ex.type.name,
            "cause" to (err.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return response
}
