/*
 * Fetches the shop detail through shopApi.queryShopDetail and returns a
 * BaseModel<ShopModelItem> on every path instead of rethrowing (only cancellation is rethrown).
 * Control runs in one pass: a pre-check that logs phase 0 and throws, the service call, then a
 * catch that handles 401 token invalidation, captures the x-tid header and the head of the error
 * body, and turns the Throwable into an error response via ApiException, logged as phase 1. A reply
 * that arrives with a non-zero code is logged as phase 2 and still returned. The caller's
 * stackTrace goes into every log entry.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.ShopModelItem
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
 * Loads the shop detail, reporting offline, HTTP and business errors and
 * turning any failure other than cancellation into an error model.
 */
suspend fun ShopRepository.getShopDetailModelWithErrorHandling(
    stackTrace: String,
    params: Map<String, @JvmSuppressWildcards Any>,
): BaseModel<ShopModelItem> {
    val result = try {
        // When NetworkUtils.isConnected() returns false, the call is never made; whatever the throw below
        // raises lands in the catch, so this case is reported and converted like any other
        // failure.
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
        // Only a returned model reaches the code check at the end; anything thrown here goes to
        // the catch.
        shopApi.queryShopDetail(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Null for every non-HTTP Throwable, which skips the token and body handling and leaves
        // tid and httpError null in the log.
        val httpE = e as? HttpException

        // Trace id from the x-tid header
        var tid: String? = null
        // Start of the HTTP error body
        var httpError: String? = null

        // On 401 the token is invalidated unless the response belongs to an outdated request
        if (httpE != null) {
            if (httpE.code() == 401) {
                // Within the grace period
                if (TokenManager.isRecentlyRefreshed()) {
                    // PIN login in progress: the 401 is ignored
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN\u767b\u5f55\u8fdb\u884c\u4e2d\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                                "stackTrack" to stackTrace
                            )
                        )
                    }
                    // Otherwise compare the request's token with the current one
                    else {
                        // A missing raw response or header gives null, which counts as a different
                        // token unless getToken() is also null.
                        val token =
                            httpE.response()?.raw()?.request?.header("Authorization")
                                ?.removePrefix("Bearer ")
                        // A 401 for a request sent with another token is ignored
                        if (token != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "\u5bbd\u9650\u671f\u5185\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    // Outside the grace period every 401 invalidates the token, whatever token the
                    // request carried.
                    TokenManager.invalidateToken()
                }
            }

            tid = httpE.response()?.headers()?.get("x-tid")
            httpError = try {
                val body = httpE.response()?.errorBody()
                body?.source()?.use { source ->
                    val length = body.contentLength()
                    val buffer = Buffer()
                    // At most 8192 bytes are read: a 20000-byte body gives 8192, a 300-byte body
                    // gives 300, and an unknown length (-1) gives 8192.
                    val byteCount = if (length >= 0) minOf(8192L, length) else 8192L
                    // A single read may return fewer bytes than asked, and the buffer then holds
                    // only those.
                    source.read(buffer, byteCount)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                // A failed body read only drops httpError, so the original error is still
                // converted and logged.
                null
            }
        }

        // The converted error feeds both the phase 1 log and the returned model, so both carry the
        // same code and msg.
        val apiException = ApiException.fromThrowable(e)
        val apiErrorResp = apiException.toResponse<ShopModelItem>()

        // When the response has no x-tid header, a freshly generated id fills xid.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (httpE?.code() ?: ""),
                "code" to apiErrorResp.code,
                "msg" to apiErrorResp.msg,
                "httpMsg" to httpError,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )

        // Returning here leaves the function, so the phase 2 check below runs only for calls that
        // returned normally.
        return apiErrorResp
    }
    // Code 0 counts as success; any other code is logged, but the model goes back to the caller
    // unchanged.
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
