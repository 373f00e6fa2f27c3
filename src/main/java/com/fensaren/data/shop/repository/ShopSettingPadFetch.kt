/*
 * Loads a shop's settings from the repository's service and turns every failure other than
 * cancellation into a BaseModel rather than letting it escape. An offline device is logged as phase
 * 0, and a non-zero business code is logged as phase 2 while the response is still returned as is.
 * Thrown errors are logged as phase 1. In the catch path a 401 decides whether the stored token is
 * invalidated, then the trace id and a bounded error body are gathered before ApiException turns
 * the throwable into the returned response.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.ShopSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import java.net.HttpURLConnection
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.fetchShopSetting(stackTrace: String, shopId: String): BaseModel<ShopSettingModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        // Code 0 marks success; any other code is only logged, so callers must check the returned
        // code themselves.
        shopApi.getShopSetting(shopId).also { resp ->
            if (resp.code != 0) {
                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 2, "code" to resp.code, "msg" to resp.msg, "reason" to resp.reason,
                    "data" to resp.data, "xid" to (resp.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
            }
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xid: String? = null; var httpBody: String? = null
        if (e is HttpException) {
            // A 401 caused by a request sent with an older token is ignored instead of invalidating the current one
            if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                if (TokenManager.isRecentlyRefreshed()) {
                    // While a retry is in progress the 401 is only logged and the token is left
                    // untouched.
                    if (TokenManager.isRetrying()) NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    else {
                        val sentToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        if (sentToken != TokenManager.getToken()) NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        else TokenManager.invalidateToken()
                    }
                } else TokenManager.invalidateToken()
            }
            // When the x-tid header is absent, the logged xid falls back to a freshly generated
            // id.
            xid = e.response()?.headers()?.get("x-tid")
            httpBody = try {
                // The read is capped at 8192 bytes; when contentLength is -1 the negative minimum
                // is rejected by takeIf and 8192 is used instead.
                e.response()?.errorBody()?.source()?.use { s -> val buf = Buffer(); s.read(buf, min(8192L, e.response()?.errorBody()?.contentLength() ?: 0L).takeIf { it >= 0 } ?: 8192L); buf.readUtf8() }
            } catch (_: Exception) { null }
        }
        // ApiException.from accepts any throwable other than cancellation, not only HTTP errors, so
        // the offline case shares this result.
        val apiEx = ApiException.fromThrowable(e); val response = apiEx.toResponse<ShopSettingModel>()
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1, "exception" to e.javaClass.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to response.code, "msg" to response.msg, "httpMsg" to httpBody,
            "type" to apiEx.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
        response
    }
}
