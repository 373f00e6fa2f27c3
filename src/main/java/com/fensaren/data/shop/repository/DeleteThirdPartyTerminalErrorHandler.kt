/*
 * Turns the delete-third-party-terminal call on ShopRepository into a BaseModel result instead of
 * an exception. The extension runs the request inside a try and sends every Throwable other than
 * cancellation to handleDeleteTerminalApiError. It logs a response that arrived with a non-zero
 * code itself. handleDeleteTerminalApiError settles the 401 token state, reads a capped slice of
 * the error body and converts the exception through ApiException. Every log entry carries a phase
 * (0 offline, 1 exception, 2 non-zero code) and the caller's stackTrace string.
 */
package com.fensaren.data.shop.repository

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

suspend fun ShopRepository.deleteThirdPartyTerminalWithErrorHandler(stackTrace: String, platform: String, shopId: String, terminalId: String, posId: String): BaseModel<Any?> {
    val model = try{
        // When NetworkUtils.isConnected() returns false, a phase 0 entry is written before any request is
        // made.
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
            // Whatever this line throws lands in the catch below, so this path also ends in
            // handleDeleteTerminalApiError.
            throw ConnectException("Network disconnect")
        }
        // The four identifiers go out as one map under snake_case keys, and the result becomes
        // model only if nothing is thrown.
        shopApi.deleteThirdPartyTerminal(mapOf(
            "platform" to platform,
            "shop_id" to shopId,
            "terminal_id" to terminalId,
            "pos_id" to posId,
        ))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Returning here skips the phase 2 check, so a failed call is logged once, as phase 1.
        return handleDeleteTerminalApiError(e, stackTrace)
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
 * Maps any failure other than cancellation to a BaseModel through ApiException and logs it as
 * phase 1. A 401 invalidates the token except within the recent-refresh window, where it is ignored
 * while a retry runs or when the request carried a different token.
 */
private fun <T> handleDeleteTerminalApiError(e: Throwable, stackTrace: String): BaseModel<T> {
    if (e is HttpException && e.code() == 401) {
        if (TokenManager.isRecentlyRefreshed()) {
            // 宽限期内收到旧请求的401
            // 如果正在PIN登录重试中，忽略重试请求的401
            // 否则检查是否由旧token发起的请求（token不同说明是旧token的请求）
            if (TokenManager.isRetrying()) {
                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
            } else {
                // A request without an Authorization header yields null, which differs from any
                // non-null current token, so that 401 counts as old and is ignored.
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

    // The x-tid response header becomes the logged xid, and IdGenerator supplies one when it is
    // absent.
    val xTid: String? = (e as? HttpException)?.response()?.headers()?.get("x-tid")

    val httpMsg = try {
        (e as? HttpException)?.response()?.errorBody()?.let { body ->
            val limit: Long = 8 * 1024L
            body.source().use { source ->
                val buffer = Buffer()
                val contentLength = body.contentLength()
                // Caps the read at 8192 bytes: a declared length of 300 reads up to 300, 20000 is
                // cut to 8192, and an unknown length (-1) also uses 8192.
                val min = if (contentLength >= 0) minOf(limit, contentLength) else limit
                source.read(buffer, min)
                buffer.readUtf8()
            }
        }
    } catch (_: Exception) {
        // A failure while reading the body only costs the httpMsg field; the error response is
        // still built and logged.
        null
    }
    val apiException = ApiException.fromThrowable(e)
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
