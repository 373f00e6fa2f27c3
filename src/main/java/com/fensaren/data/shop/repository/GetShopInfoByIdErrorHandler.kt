/*
 * Wraps ShopRepository's shop query so callers always receive a BaseModel of ShopsModel rather
 * than an exception. The flow matches the other repository wrappers: an offline log entry, then
 * the queryShops call with the caller's params. Thrown failures go to the file-private
 * handleShopInfoApiError for token handling and phase 1 logging. A response with a non-zero code is
 * returned unchanged after a phase 2 log entry.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.ShopsModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun ShopRepository.getShopInfoByIdWithErrorHandler(stackTrace: String, params: Map<String, String>): BaseModel<ShopsModel> {
    val model = try{
        // If NetworkUtils.isConnected() is false, the offline entry is logged and the throw below routes
        // control into the catch.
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
        // The params map is passed through untouched, so the caller owns its keys and values.
        shopApi.queryShops(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Any Throwable other than cancellation, including the one thrown for the offline case,
        // becomes the returned error model here.
        return handleShopInfoApiError(e, stackTrace)
    }
    // A response that arrived but carries a non-zero code is still logged as an API error
    if (model.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return model
}

/**
 * Private at top level, so it is visible only in this file and does not clash with the same-named
 * function in other files. The generic T lets the error model match the BaseModel of ShopsModel
 * return type.
 */
private fun <T> handleShopInfoApiError(e: Throwable, stackTrace: String): BaseModel<T> {
    if (e is HttpException && e.code() == 401) {
        if (TokenManager.isRecentlyRefreshed()) {
            // 宽限期内收到旧请求的401
            // 如果正在PIN登录重试中，忽略重试请求的401
            // 否则检查是否由旧token发起的请求（token不同说明是旧token的请求）
            if (TokenManager.isRetrying()) {
                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
            } else {
                // Compares the request's bearer token with TokenManager's current token; equal
                // tokens mean the 401 is real, and the token is invalidated.
                val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                val currentToken = TokenManager.getToken()
                if (requestToken != currentToken) {
                    // 请求用的是旧token，属于旧请求，忽略
                    NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    // 请求用的是当前token，401是真实的
                    TokenManager.invalidateToken()
                }
            }
        } else {
            TokenManager.invalidateToken()
        }
    }

    val xTid: String? = (e as? HttpException)?.response()?.headers()?.get("x-tid")

    val httpMsg = try {
        (e as? HttpException)?.response()?.errorBody()?.let { body ->
            val limit: Long = 8 * 1024L
            body.source().use { source ->
                val buffer = Buffer()
                val contentLength = body.contentLength()
                // Limits the logged body to 8 KiB: a known length of 500 reads up to 500 bytes,
                // while an unknown length of -1 falls back to 8192.
                val min = if (contentLength >= 0) minOf(limit, contentLength) else limit
                source.read(buffer, min)
                buffer.readUtf8()
            }
        }
    } catch (_: Exception) {
        null
    }
    val apiException = ApiException.fromThrowable(e)
    // The log runs in also, so the same converted model that is logged is the one returned.
    return apiException.toResponse<T>().also {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to it.code,
                "msg" to it.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
}
