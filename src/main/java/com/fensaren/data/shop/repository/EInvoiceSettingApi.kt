/*
 * Fetches one shop's e-invoice settings and always returns a BaseModel rather than throwing (only
 * cancellation is rethrown), so callers only check its code. A connectivity check runs first, then
 * the service call. Every Throwable goes through one catch path: 401 handling against TokenManager,
 * reading the x-tid header and the start of the error body, converting the error through
 * ApiException, and writing one log entry. The phase field in each apiError entry marks the branch
 * that wrote it: 0 offline, 2 business error, 1 exception.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.EInvoiceSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun ShopRepository.getEInvoiceSettingApi(stackTrace: String, shopId: String): BaseModel<EInvoiceSettingModel> {
    try {
        // When NetworkUtils.isConnected() returns false the request is never sent, and the thrown exception
        // lands in the catch block below, so an offline caller gets the same converted response as
        // a failed request.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        val response = shopApi.getEInvoiceSetting(shopId)
        // A non-zero code means the server answered but reported a failure. The response is only
        // logged and is still returned unchanged, with a generated xid when the server sent none.
        if (response.code != 0) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 2, "code" to response.code, "msg" to response.msg, "reason" to response.reason,
                    "data" to response.data, "xid" to (response.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 401处理
        (e as? HttpException)?.takeIf { it.code() == 401 }?.let {
            // Right after a token refresh, a 401 is ignored while a retry is in progress or when
            // the request carried a token other than the current one. Only a 401 for the current
            // token, or any 401 outside that window, invalidates the token.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    // PIN登录进行中允许的场景，忽略401
                    NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    val requestToken = it.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
                        // 宽限期内允许的场景，忽略401
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        val xid = if (e is HttpException) {
            e.response()?.headers()?.get("x-tid")
        } else null
        val httpMsg = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.let { body ->
                    val source = body.source()
                    source.use {
                        val buffer = Buffer()
                        val contentLength = body.contentLength()
                        // 未知长度时（-1）按最大读取量处理
                        val peekBytes = if (contentLength >= 0L) minOf(8 * 1024L, contentLength) else 8 * 1024L
                        source.read(buffer, peekBytes)
                        buffer.readUtf8()
                    }
                }
            } catch (ignored: Exception) {
                null
            }
        } else null
        // The converted response is what the caller receives, so the original Throwable is never
        // rethrown from here.
        val apiException = ApiException.fromThrowable(e)
        val resp: BaseModel<EInvoiceSettingModel> = apiException.toResponse()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName, "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to resp.code, "msg" to resp.msg, "httpMsg" to httpMsg, "type" to apiException.type.name, "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()), "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return resp
    }
}
