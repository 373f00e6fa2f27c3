/*
 * Requests a sub-order count from orderApi.countSubOrderQuantity with the caller's params and
 * returns the BaseModel. Thrown errors are converted into an error BaseModel instead of
 * propagating. Uploaded apiError logs mark three phases: NetworkUtils.isConnected() returning false before
 * the call (0), the call throwing (1), and a returned nonzero code (2). An HTTP 401 passes through
 * TokenManager before logging to decide whether the token is invalidated.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.SubOrderQuantityModel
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
 * 获取未确认的小订单数量
 */
suspend fun OrderRepository.getSubOrderQuantityOrError(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<SubOrderQuantityModel> {
    val model = try {
        // The ConnectException thrown here is caught by the same handler as real call failures, so
        // it is converted and logged as phase 1 too.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        // The params map is passed through unchanged. Any Throwable other than cancellation here
        // lands in the catch.
        orderApi.countSubOrderQuantity(params)

    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // These stay null unless the error is an HttpException.
        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // The token is invalidated on a 401 only outside the recent-refresh window, or inside
            // it when no retry is in progress and the request's Bearer token equals
            // TokenManager.getToken(). Otherwise the 401 is logged as ignored.
            if (e.code() == 401) {
                TokenManager.run {
                    if (isRecentlyRefreshed()) {
                        if (isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            // This compares the token that was actually sent with the current one.
                            // A mismatch means the request went out with an older token.
                            if (e.response()?.raw()?.request?.header("Authorization")
                                    ?.removePrefix("Bearer ") != TokenManager.getToken()
                            ) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                )
                            } else {
                                invalidateToken()
                            }
                        }
                    } else {
                        invalidateToken()
                    }
                }
            }
            // When the x-tid header is missing, the log uses IdGenerator.newId() instead.
            xid = e.response()?.headers()?.get("x-tid")
            // 最多读取错误响应体的前 8KB
            httpMsg = try {
                val bufferSize = 8_192L
                e.response()?.errorBody()?.source()
                    ?.use { source ->
                        val buffer = Buffer()
                        // A missing error body gives 0 here, so zero bytes are read. A known
                        // length of 5000 reads 5000 bytes, 10000 is capped at 8192, and -1 reads
                        // up to 8192.
                        val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                        source.read(
                            buffer,
                            if (contentLength >= 0L) minOf(bufferSize, contentLength) else bufferSize
                        )
                        buffer.readUtf8()
                    }
            } catch (_: Exception) {
                // Decoding or read errors are swallowed so the phase-1 log still gets written.
                null
            }
        }

        val apiException = ApiException.fromThrowable(e)
        // The caller receives this error model, built from the ApiException type, code and msg.
        val apiErrorResponse = apiException.toResponse<SubOrderQuantityModel>()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to apiErrorResponse.code,
                "msg" to apiErrorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
        return apiErrorResponse
    }

    // Code 0 is treated as success. Any other code is logged but still returned to the caller.
    if (model.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
    }
    return model
}
