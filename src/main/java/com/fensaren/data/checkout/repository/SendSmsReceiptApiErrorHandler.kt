/*
 * Sends an order's SMS receipt through checkoutApi and returns a BaseModel, so the caller never
 * has to catch an exception other than coroutine cancellation. It uses the same three-phase
 * apiError logging as the gift-card handler: phase 0 when the request is not sent, phase 2 for a
 * response with a nonzero code, and phase 1 for any throwable. On a 401, TokenManager state may
 * first lead to invalidating the shared token.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.detail_v2.PlainOrderSendSmsReceiptModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import okio.Buffer
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import app.cache.toPropertyMap
import kotlin.math.min

suspend fun CheckoutRepository.sendSmsReceiptApiErrorHandler(
    stackTrace: String,
    model: PlainOrderSendSmsReceiptModel
): BaseModel<Any> {
    return try {
        // A false NetworkUtils.isConnected() skips building params and calling the API; after the phase 0
        // log, the throw hands control to the catch path.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
            throw ConnectException("Network disconnect")
        }
        // The request params come from model.toPropertyMap called with the single key
        // customer_phone. They are built only after the check above passes.
        val params = model.toPropertyMap(setOf("customer_phone"))
        val apiResult = checkoutApi.sendSmsReceipt(params)
        // A server-reported failure stays in the returned result, so the caller sees the server's
        // code, msg and data; here it is only logged.
        if (apiResult.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to apiResult.code,
                    "msg" to apiResult.msg,
                    "reason" to apiResult.reason,
                    "data" to apiResult.data,
                    "xid" to (apiResult.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
        }
        apiResult
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        when (e) {
            is HttpException -> {
                if (e.code() == 401) {
                    if (TokenManager.isRecentlyRefreshed()) {
                        // While TokenManager.isRetrying() is true inside the refresh window, a 401
                        // is only logged and the token is kept.
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            val requestToken = e.response()
                                ?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            val currentToken = TokenManager.getToken()
                            // Matching tokens mean the live credential was rejected, so it is
                            // invalidated. A mismatch marks the 401 as coming from a stale
                            // request, which is only logged.
                            if (requestToken == currentToken) {
                                TokenManager.invalidateToken()
                            } else {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                )
                            }
                        }
                    } else {
                        // With no recent refresh, a 401 always invalidates the token.
                        TokenManager.invalidateToken()
                    }
                }
            }
        }
        // The phase 1 entry takes its xid from the x-tid response header, or a new IdGenerator id
        // when the header is absent or the throwable is not an HttpException.
        val headerXid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        // Read at most 8 KB of the error body
        val httpMsg = try {
            (e as? HttpException)?.response()?.errorBody()?.source()?.use { bufferedSource ->
                val buffer = Buffer()
                val contentLength = (e as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
                // The read is capped at the known length or 8192 bytes: a length of 0 reads
                // nothing, and a length of -1 reads up to 8192.
                bufferedSource.read(buffer, if (contentLength >= 0L) min(8192L, contentLength) else 8192L)
                buffer.readUtf8()
            }
        } catch (ex: Exception) {
            // A read error leaves httpMsg null without stopping the error handling.
            null
        }
        val apiException = ApiException.fromThrowable(e)
        // This converted response is what the function returns on every throwable path.
        val apiResult = apiException.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to apiResult.code,
                "msg" to apiResult.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (headerXid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true,
        )
        apiResult
    }
}
