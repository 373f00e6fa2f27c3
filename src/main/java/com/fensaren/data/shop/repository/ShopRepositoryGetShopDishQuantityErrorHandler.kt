/*
 * Loads the dish quantity for one shop through shopApi.getShopDishQuantity and (unless cancelled)
 * always hands back a BaseModel<ShopDishQuantityModel> instead of letting an error escape. Failures
 * pass through one catch that may invalidate the token on 401, reads the x-tid header and up to
 * 8192 bytes of the error body, converts the Throwable through ApiException and logs phase 1. A
 * pre-check logs phase 0 before throwing into that catch, and a returned model with a non-zero code
 * is logged as phase 2 but returned as is.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.ShopDishQuantityModel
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
 * The stackTrace text is not used for control flow; it goes into each log entry so reports can be
 * tied to the caller.
 */
suspend fun ShopRepository.getShopDishQuantityWithErrorHandling(
    stackTrace: String, shopId: String
): BaseModel<ShopDishQuantityModel> {
    val result = try {
        // A false result from NetworkUtils.isConnected() logs phase 0, and the throw is caught below, so the
        // service is never called and an error model is returned.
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
        // Any throw from the service, HTTP or not, goes to the catch; a returned model goes on to
        // the code check.
        shopApi.getShopDishQuantity(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // A non-HTTP failure leaves httpE null, so no token change happens and tid and httpError
        // stay null.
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
                        // The token is taken from the request that got the 401, so a reply to a
                        // request sent before a refresh carries the older token.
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
                    // A 401 that arrives after the grace period always invalidates the token.
                    TokenManager.invalidateToken()
                }
            }

            tid = httpE.response()?.headers()?.get("x-tid")
            httpError = try {
                val body = httpE.response()?.errorBody()
                body?.source()?.use { source ->
                    val length = body.contentLength()
                    val buffer = Buffer()
                    // With contentLength 5000 the read asks for 5000 bytes; with 9000 or an
                    // unknown -1 it asks for 8192.
                    val byteCount = if (length >= 0) minOf(8192L, length) else 8192L
                    source.read(buffer, byteCount)
                    // use closes the source after decoding, whether or not the read filled the
                    // buffer.
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                // Any exception while reading the body leaves httpError null instead of replacing
                // the original error.
                null
            }
        }

        // Every Throwable other than cancellation, including the one from the pre-check, is mapped
        // through ApiException into the response that is returned.
        val apiException = ApiException.fromThrowable(e)
        val apiErrorResp = apiException.toResponse<ShopDishQuantityModel>()

        // e.code is empty for non-HTTP failures, and xid uses a new id when no x-tid header came
        // back.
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

        // The error model is returned directly, so callers get a model instead of a thrown error.
        return apiErrorResp
    }
    // Any code other than 0 is logged with reason, data and xid, and xid falls back to a new id
    // when the model has none.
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
    // Success and business-error models both come back unchanged from here.
    return result
}
