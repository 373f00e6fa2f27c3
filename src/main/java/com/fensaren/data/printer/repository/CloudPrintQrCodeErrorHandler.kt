/*
 * Asks the backend to print a QR code on a cloud printer and (unless cancelled) always hands back a
 * BaseModel rather than throwing. shopId, qrCodeUrl and printerId are packed into the request map.
 * Control runs NetworkUtils.isConnected() first, then printQrCode. Anything thrown is routed to the
 * file-private apiErrorModel, which reconciles a 401 with TokenManager state before converting the
 * error. Failures are written to NetLogger as uploaded apiError entries tagged phase 0, 1 or 2, and
 * the xid falls back to IdGenerator.newId() whenever the server supplied none.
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

suspend fun cloudPrintQrCodeErrorHandler(
    stackTrace: String,
    repository: PrinterRepository,
    shopId: String,
    qrCodeUrl: String,
    printerId: String
): BaseModel<Any?> {
    val response: BaseModel<Any?>
    try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )

            // Raising a ConnectException here funnels the offline branch into the catch below, so
            // it is reported as phase 1 after its phase-0 entry.
            throw ConnectException("Network disconnect")
        }
        // The three arguments travel under these keys; blank values are sent as they are, with no
        // check here.
        val map = mapOf("shop_id" to shopId, "qr_code_url" to qrCodeUrl, "id" to printerId)
        response =
            repository.printerApi.printQrCode(map)
    } catch (err: Throwable) {
        if (err is CancellationException) throw err
        return apiErrorModel(err, stackTrace)
    }

    // Business errors are logged but not converted; the caller still receives the server's model
    // with its non-zero code.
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

private fun apiErrorModel(err: Throwable, stackTrace: String?): BaseModel<Any?> {
    var xid: String? = null
    var httpMsg: String? = null
    if (err is HttpException) {
        // 401错误处理
        if (err.code() == 401) {
            // Outside the recent-refresh window every 401 clears the stored token. Inside it, the
            // token is kept when isRetrying() is true or when the request's token differs from the
            // current one.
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

        // Taken from the HTTP response headers; it is null when absent, in which case the phase-1
        // log generates an id.
        xid = err.response()?.headers()?.get("x-tid")

        try {
            httpMsg = err.response()?.errorBody()?.source()?.use { content ->
                Buffer()
                    .apply {
                        val len = err.response()?.errorBody()?.contentLength() ?: 0L
                        // One read call of at most min(8192, length) bytes. For example, a length
                        // of 5000 reads up to 5000 and an unknown length of -1 reads up to 8192,
                        // so larger bodies are cut short in the log.
                        content.read(this, if (len >= 0L) minOf(8192L, len) else 8192L)
                    }
                    .readUtf8()
            }
        } catch (e: Exception) {
            // 读取失败时 httpMsg 保持为 null
        }
    }

    // The returned model comes solely from ApiException; the 401 handling and body read above only
    // affect token state and the log.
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
