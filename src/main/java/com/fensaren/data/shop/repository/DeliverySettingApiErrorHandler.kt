/*
 * Fetches a shop's delivery setting and (unless cancelled) always returns a BaseModel, turning any
 * thrown error into one instead of rethrowing. Inside one try/catch it runs a precheck, the service
 * call, a 401 token decision against shared TokenManager state, a capped error-body capture and a
 * logged conversion. NetLogger entries use phase 0 for the precheck, 1 for thrown errors and 2 for
 * replies with a nonzero code.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.DeliverySettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.deliverySettingApiErrorHandler(stackTrace: String, shopId: String): BaseModel<DeliverySettingModel> {
    val response = try {
        // When NetworkUtils.isConnected() returns false, the ConnectException thrown here is
        // caught below, so this case gets the same logging and conversion as a real failure.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        shopApi.getDeliverySetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // A 401 only invalidates the token when it cannot be explained by a pending PIN login
        // or by a request that was sent with an older token.
        if (e is HttpException && e.code() == 401) {
            // A 401 with no recent refresh always logs out; after a refresh, a pending retry means
            // the 401 is ignored, and otherwise the token that was sent decides.
            val shouldLogout = when {
                !TokenManager.isRecentlyRefreshed() -> true

                TokenManager.isRetrying() -> {
                    NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略","stackTrack" to stackTrace))
                    false
                }

                else -> {
                    // A missing Authorization header yields null, which never equals a non-null
                    // current token, so that 401 is ignored.
                    val sentToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")

                    if (sentToken == TokenManager.getToken()) {
                        true
                    } else {
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略","stackTrack" to stackTrace))
                        false
                    }
                }
            }
            if (shouldLogout) {
                TokenManager.invalidateToken()
            }
        }

        val xTid = if (e is HttpException) e.response()?.headers()?.get("x-tid") else null
        // Reads at most 8 KB of the error body for logging
        val errorBody = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // contentLength is -1 when unknown, which gives 8192; a 300-byte body gives
                    // 300 and a 20000-byte body gives 8192.
                    val peekLimit = (e.response()?.errorBody()?.contentLength() ?: 0L).let { if (it >= 0) minOf(8192L, it) else 8192L }
                    source.read(buffer, peekLimit)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) { null }
        } else null
        // One ApiException supplies both the returned model and the logged type, so caller and log
        // agree.
        val apiException = ApiException.fromThrowable(e)
        val ex = apiException.toResponse<DeliverySettingModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to ex.code,
                "msg" to ex.msg,
                "httpMsg" to errorBody,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return ex
    }
    // A reply that arrived with a nonzero code is logged but still returned unchanged.
    if (response.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return response
}
