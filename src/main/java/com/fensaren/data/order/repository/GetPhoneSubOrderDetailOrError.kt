/*
 * Fetches one phone sub-order's detail through orderApi and returns a BaseModel, turning thrown
 * errors into an error model rather than passing them on (only cancellation is rethrown). Each
 * failure writes an uploaded apiError log with a phase. Phase 0 is when NetworkUtils.isConnected()
 * returns false before the call. Phase 1 is when the call throws. Phase 2 is when the call returns
 * a nonzero code. A 401 first goes through TokenManager, which decides whether the current token is
 * invalidated. The caller's stackTrace string is attached to every log.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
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
 * 获取电话小订单详情
 */
suspend fun OrderRepository.getPhoneSubOrderDetailOrError(
    stackTrace: String,
    subOrderId: String, shopId: String
): BaseModel<PhoneSubOrderDetailModel> {
    val model = try {
        // Throwing here instead of returning sends this case through the catch block below, so it
        // also gets the phase-1 log and the ApiException conversion.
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

        // Any Throwable other than cancellation from this call is caught below, not only
        // HttpException.
        orderApi.getPhoneSubOrderDetail(subOrderId, shopId)

    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Both stay null for non-HTTP errors, so the phase-1 log then carries a null httpMsg and a
        // freshly generated xid.
        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // A 401 invalidates the token unless TokenManager reports a recent refresh. Within
            // that window the 401 is only logged and ignored if isRetrying() is true or if the
            // request carried a different Bearer token than the current one.
            if (e.code() == 401) {
                TokenManager.run {
                    if (isRecentlyRefreshed()) {
                        if (isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            // This removes the "Bearer " prefix from the failed request's
                            // Authorization header. A missing header gives null, which matches
                            // only if TokenManager.getToken() is also null.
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
            // The x-tid response header is logged as xid, and when it is absent
            // IdGenerator.newId() fills that field.
            xid = e.response()?.headers()?.get("x-tid")
            // 最多读取错误响应体的前 8KB
            httpMsg = try {
                val bufferSize = 8_192L
                e.response()?.errorBody()?.source()
                    ?.use { source ->
                        val buffer = Buffer()
                        // The read is capped at min(8192, contentLength). A 300-byte body reads
                        // 300 bytes, a 20000-byte body reads 8192, and an unknown length of -1
                        // reads up to 8192. One read call may return fewer bytes than requested.
                        val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                        source.read(
                            buffer,
                            if (contentLength >= 0L) minOf(bufferSize, contentLength) else bufferSize
                        )
                        buffer.readUtf8()
                    }
            } catch (_: Exception) {
                // A failure while reading the body only leaves httpMsg null, so logging still goes
                // ahead.
                null
            }
        }

        val apiException = ApiException.fromThrowable(e)
        // This converted model is returned to the caller in place of the exception.
        val apiErrorResponse = apiException.toResponse<PhoneSubOrderDetailModel>()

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

    // A nonzero code is logged with its reason, data and xid, but the model is still returned
    // unchanged.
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
