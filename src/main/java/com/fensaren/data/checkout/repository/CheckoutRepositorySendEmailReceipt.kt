/*
 * Sends an email receipt through the checkout API and turns every outcome other than cancellation
 * into a BaseModel<Any>, so errors reach callers as a response value instead of an exception. The
 * network check, the 401 handling against TokenManager, the extraction of trace id and error body,
 * and the ApiException mapping run in that order. Each failure path writes an apiError log tagged
 * with phase 0, 1 or 2, depending on where it stopped.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun CheckoutRepository.sendEmailReceiptImpl(
    stackTrace: String,
    params: Map<String, String>
): BaseModel<Any> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            // This exception is caught by the catch below, so an offline call ends up both at
            // phase 0 and at phase 1.
            throw ConnectException("Network disconnect")
        } else {
            checkoutApi.sendEmailReceipt(params)
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // A 401 from a request sent with an outdated token is ignored instead of invalidating the session
        if (e is HttpException && e.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                // A 401 that arrives during a retry within the refresh window is logged and
                // dropped, leaving the session intact.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    val token = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    // Only a 401 for the very token now held counts as real and clears it; an
                    // older token's 401 is only logged.
                    if (token != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        val xid = e.takeIf { it is HttpException }?.let { (it as HttpException).response()?.headers()?.get("x-tid") }
        val errorBody =
            e.takeIf { it is HttpException }?.let {
                try {
                    (it as HttpException).response()?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        val contentLength = it.response()?.errorBody()?.contentLength() ?: 0L
                        // The byte cap keeps large error pages out of the log; a length of 3000
                        // reads 3000, anything above 8192 is cut to 8192.
                        source.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (ex: Exception) {
                    // A failed body read gives null, so the original error still gets mapped and
                    // returned.
                    null
                }
            }
        val error = ApiException.fromThrowable(e)
        val response = error.toResponse<Any>()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to errorBody,
                "type" to error.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // This non-local return skips the also block, so phase 2 is never logged for a caught
        // error.
        return response
    }.also {
        // A reply that parsed normally but has a non-zero code still counts as an error and is
        // logged at phase 2.
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError", mapOf(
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
