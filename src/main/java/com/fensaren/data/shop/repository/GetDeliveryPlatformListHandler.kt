/*
 * Fetches the delivery platform list for one country and converts every outcome other than
 * cancellation into a BaseModel, so callers never have to catch. A failed call goes through the
 * same path as the other checked handlers: token handling on 401, reading the x-tid header and
 * error body, and mapping through ApiException. Phase 1 logging happens before the error model is
 * returned. A successful call whose body has a non-zero code is logged as phase 2.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.DeliveryPlatformListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

suspend fun getDeliveryPlatformListChecked(
    stackTrace: String,
    repository: ShopRepository,
    country: String
): BaseModel<DeliveryPlatformListModel> {
    return try {

        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw java.net.ConnectException("Network disconnect")
        }
        // The country is sent as the only entry of the query map, and the service's result becomes
        // the value of the try expression.
        repository.shopApi.getDeliveryPlatformList(
            mapOf(
                "country" to country)
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xidFromHeader: String? = null
        var httpMsg: String? = null
        if (e is retrofit2.HttpException) {
            if (e.code() == 401) {
                val tm = TokenManager
                // Token invalidation is skipped only within the recently-refreshed window. There
                // it happens only when no retry is running and the failed request used the token
                // TokenManager currently holds.
                if (tm.isRecentlyRefreshed()) {
                    if (tm.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // Only a 401 for the current token invalidates it; stale requests are ignored
                        val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        // The comparison uses the header with its "Bearer " prefix removed. If the
                        // header is absent, requestToken is null and the 401 is treated as stale
                        // unless tm.getToken() is also null.
                        if (requestToken != tm.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            tm.invalidateToken()
                        }
                    }
                } else {
                    tm.invalidateToken()
                }
            }
            xidFromHeader = e.response()?.headers()?.get("x-tid")
            // Reads at most 8 KiB of the error body
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buf = okio.Buffer()
                    val len = e.response()?.errorBody()?.contentLength() ?: 0L
                    // The read is capped at 8192 bytes. A -1 length means unknown and requests the
                    // full cap. A 500-byte body requests 500, and a zero length reads nothing.
                    source.read(buf, if (len >= 0L) minOf(8192L, len) else 8192L)
                    buf.readUtf8()
                }
            } catch (ignored: Exception) {
                // A read failure only leaves httpMsg null in the log; the error model below is
                // still built and returned.
                null
            }
        }
        val apiEx = ApiException.fromThrowable(e)
        val errorResponse = apiEx.toResponse<DeliveryPlatformListModel>()

        val cause=e.cause

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is retrofit2.HttpException) e.code() else "",
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiEx.type.name,
                "cause" to (cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xidFromHeader ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // This is a non-local return, so the error model bypasses the also block and is not logged
        // a second time.
        return errorResponse
    }.also {
        // Any non-zero code in a returned reply is logged as phase 2. The reply's own xid is used
        // when present, otherwise a fresh id is generated.
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
