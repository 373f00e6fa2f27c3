/*
 * Fetches the pay-device list for a shop, passing platform, method and the nullable checkConnect
 * through to ghlPayApi unchanged, and turns any failure other than cancellation into a BaseModel. A
 * pre-check runs first. The catch handles 401s against TokenManager state, logs the HTTP status,
 * mapped code and a capped error body as phase 1, and returns the mapped model. Models the API
 * returned with a non-zero code are logged afterwards as phase 2.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.PayDeviceListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun getPayDeviceListApiErrorHandler(
    shopRepository: ShopRepository,
    stackTrace: String,
    shopId: String,
    platform: String,
    method: String,
    checkConnect: Boolean?,
): BaseModel<PayDeviceListModel> {
    return try {
        // If NetworkUtils.isConnected() is false, a phase-0 entry is logged and the thrown
        // ConnectException is handled by the same catch as a real HTTP failure.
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
        shopRepository.ghlPayApi.listPayDevices(shopId, platform, method, checkConnect)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // A 401 either invalidates the token or is ignored when it comes from a stale request
        if (e is HttpException && e.code() == 401) {
            // Invalidation happens in two cases: the token was not recently refreshed, or it was
            // refreshed but no retry is running and the rejected request carried the current
            // token.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
                    // The header is read from the raw request that received the 401, not from
                    // TokenManager. A mismatch marks the response as belonging to a request sent
                    // before the refresh, and that response is only logged.
                    val authHeader = e.response()?.raw()?.request?.header("Authorization")
                    val bearerToken = authHeader?.removePrefix("Bearer ")
                    if (bearerToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            )
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // This id is logged as xid so the entry can be matched to the response.
        val xTid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        // Read at most 8 KB of the error body for the log
        val errStr = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads no more than min(8192, length) bytes, or 8192 when the length is -1. A
                    // body of 0 bytes gives an empty string, and a missing body leaves errStr
                    // null.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
        } else null

        // ApiException.from classifies the throwable, and toResponse builds the code and msg that
        // are both logged and returned.
        val apiException = ApiException.fromThrowable(e)
        val errorModel = apiException.toResponse<PayDeviceListModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorModel.code,
                "msg" to errorModel.msg,
                "httpMsg" to errStr,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )

        // Because this exits the function, phase 2 only ever logs responses from getPayDeviceList
        // itself.
        return errorModel
    }.apply {
        // The model's own xid is preferred here, and a new id is generated only when it is null.
        if (this.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to this.code,
                    "msg" to this.msg,
                    "reason" to this.reason,
                    "data" to this.data,
                    "xid" to (this.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
        }
    }
}
