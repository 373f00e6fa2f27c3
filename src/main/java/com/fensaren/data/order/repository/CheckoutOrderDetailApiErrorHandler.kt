/*
 * Fetches checkout order detail from orderApi and (unless cancelled) always hands the caller a
 * BaseModel, catching every Throwable from the call instead of rethrowing it. Caught errors may
 * invalidate the token held by TokenManager on a 401 and are converted with
 * ApiException.fromThrowable(e).toResponse(). Each outcome writes an "apiError" log whose phase
 * marks where it came from: 0 before the call, 1 for a thrown error, 2 for a returned non-zero
 * code.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.CheckoutOrderDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun OrderRepository.checkoutOrderDetailWithErrorHandler(
    stackTrace: String,
    orderId: String,
    shopId: String
): BaseModel<CheckoutOrderDetailModel> {
    val result = try {
        // When NetworkUtils.isConnected() is false the API is never called; a phase-0 entry is logged and
        // the throw routes this case through the same catch block as a failed request.
        if (NetworkUtils.isConnected().not()) {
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

        orderApi.getCheckoutOrderDetail(orderId, shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var tid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // Only a 401 touches the token. Outside the recent-refresh window it is always
            // invalidated. Inside it, the token is kept while isRetrying() is true, and is
            // otherwise invalidated only if the request carried the current token, so a late 401
            // for a pre-refresh request leaves the new token alone.
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    // 在refresh的宽限期内，旧请求的token和当前有效token不一致时，不会使token立即失效
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        val request = e.response()?.raw()?.request
                        // Removing "Bearer " makes the header comparable with getToken(); a
                        // request without an Authorization header yields null here.
                        val oldTokenFromReq = request?.header("Authorization")?.removePrefix("Bearer ")
                        val currentValidToken = TokenManager.getToken()

                        if (oldTokenFromReq != currentValidToken) {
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
            tid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // 未知长度(-1)时最多读取8192字节
                    val peekBytes = if (contentLength >= 0L) contentLength.coerceAtMost(8192) else 8192L
                    source.read(buffer, peekBytes)
                    buffer.readUtf8()
                }
            } catch (_: Exception) {
                null
            }
        }
        val exception = ApiException.fromThrowable(e)
        val response = exception.toResponse<CheckoutOrderDetailModel>()
        // xid prefers the server's x-tid header and falls back to a freshly generated id.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to exception.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returning here leaves the function, so the phase-2 check below sees only responses that
        // came back from orderApi.
        return response
    }
    // A non-zero code is logged but the result is still returned as is, tagged with its own xid
    // when present.
    if (result.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to result.code,
                "msg" to result.msg,
                "reason" to result.reason,
                "data" to result.data,
                "xid" to (result.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return result
}
