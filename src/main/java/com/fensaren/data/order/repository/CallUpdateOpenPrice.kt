/*
 * Sends an open-price update for dish items and hands back a BaseModel, converting thrown errors
 * other than coroutine cancellation through ApiException instead of rethrowing them. It logs to
 * "apiError" in phase 0 when NetworkUtils.isConnected() returns false, phase 1 when anything is
 * thrown, and phase 2 when the server replies with a nonzero code. On a 401 it reads TokenManager
 * state to choose between invalidating the token and ignoring a response that belongs to an older
 * token.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

suspend fun OrderRepository.callUpdateOpenPrice(
    stackTrace: String,
    params: Map<String, Any>,
): BaseModel<Any> {
    return try {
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
            // Throwing here reuses the catch path, giving the phase-1 log and an error model
            // without calling the API.
            throw ConnectException("Network disconnect")
        }
        // A reply, even one carrying an error code, bypasses the catch and is checked in the also
        // block.
        orderApi.updatePosDishesItems(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xid: String? = null
        var httpResponseMsg: String? = null
        if (e is HttpException) {
            // Only 401s touch TokenManager; other HTTP codes just collect the x-tid header and the
            // body below.
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) { //token 刚刷新
                    if (TokenManager.isRetrying()) { // 如果正在重试刷新过的Token 肯定是需要调用登录了 忽略
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // 判断当前携带Token 与最新token是否一致
                        val requestToken = e.response()?.raw()?.request
                            ?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // Equal tokens mean the current token itself was rejected, so it is
                        // invalidated even within the refresh window; different tokens mean a
                        // stale request, which is ignored.
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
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
            // 获取响应头
            xid = e?.response()?.headers()?.get("x-tid")

            val bodyString = e.response()?.errorBody()?.let { responseBody ->
                try {
                    responseBody.source().use { source ->
                        val buffer = Buffer()
                        // Caps the read at DEFAULT_BUFFER_SIZE (8192): a contentLength of -1 gives
                        // 8192, 20000 gives 8192, and 50 gives 50.
                        val maxReadSize = responseBody.contentLength().let {
                            if (it < 0) DEFAULT_BUFFER_SIZE.toLong()
                            else minOf(DEFAULT_BUFFER_SIZE.toLong(), it)
                        }
                        source.read(buffer, maxReadSize)
                        buffer.readUtf8()
                    }
                } catch (e: Exception) {
                    null
                }
            }
            httpResponseMsg = bodyString
        }
        // Non-HTTP errors arrive here with xid and httpResponseMsg still null, so the log uses
        // IdGenerator.newId() as the xid.
        val apiException = ApiException.fromThrowable(e)
        val res = apiException.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to "${e.javaClass.simpleName}",
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to res.code,
                "msg" to res.msg,
                "httpMsg" to httpResponseMsg,
                "type" to apiException.type.name,
                "cause" to "${e.cause?.javaClass?.simpleName ?: "null"}",
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returning from the catch skips the also block, so a thrown error is never logged again
        // as phase 2.
        return res
    }.also {
        if (it.code != 0) {
            // Falls back to IdGenerator.newId() when the model has no xid.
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
