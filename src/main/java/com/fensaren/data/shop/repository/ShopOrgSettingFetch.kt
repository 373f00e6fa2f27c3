/*
 * Fetches a shop's org setting through the repository's service and returns a BaseModel in every
 * case instead of throwing (only cancellation is rethrown). When the device is offline the call is
 * skipped and phase 0 is logged. A non-zero business code is logged as phase 2 but the response is
 * still returned unchanged. Any throwable lands in one catch path, which may invalidate the token
 * on a 401, collects the trace id and a capped error body, and logs phase 1 before returning the
 * converted response.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.ShopOrgSettingModel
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

internal suspend fun ShopRepository.fetchShopOrgSetting(stackTrace: String, shopId: String): BaseModel<ShopOrgSettingModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            // Throwing here sends the offline case through the same catch path, so callers get a
            // converted error response rather than an exception.
            throw ConnectException("Network disconnect")
        }
        shopApi.getShopOrgSetting(shopId).also { resp ->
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
                // Only within the refresh window can a 401 come from a request sent with the
                // previous token; outside it every 401 invalidates the token.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    else {
                        // The Authorization header of the raw request shows which token was
                        // actually sent, and the token is invalidated only when it equals the
                        // current one.
                        val sentToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        if (sentToken != TokenManager.getToken()) NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        else TokenManager.invalidateToken()
                    }
                } else TokenManager.invalidateToken()
            }
            xid = e.response()?.headers()?.get("x-tid")
            httpBody = try {
                // Reads at most 8192 bytes: a length of 20000 reads 8192, an unknown length of -1
                // fails the takeIf and also reads 8192, and a missing body reads 0 bytes.
                e.response()?.errorBody()?.source()?.use { s -> val buf = Buffer(); s.read(buf, min(8192L, e.response()?.errorBody()?.contentLength() ?: 0L).takeIf { it >= 0 } ?: 8192L); buf.readUtf8() }
            } catch (_: Exception) { null }
        }
        val apiEx = ApiException.fromThrowable(e); val response = apiEx.toResponse<ShopOrgSettingModel>()
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1, "exception" to e.javaClass.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to response.code, "msg" to response.msg, "httpMsg" to httpBody,
            "type" to apiEx.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
        // The converted response is returned on every failure path.
        response
    }
}
