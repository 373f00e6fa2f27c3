/*
 * Calls updateEnterTips on the change-schedule API and turns any thrown failure into a BaseModel,
 * so callers get a response instead of an exception; only a cancellation is rethrown. A
 * connectivity check runs first. Every throwable lands in one catch block, which may invalidate the
 * token held by TokenManager after a 401, reads part of the error body for the log, and converts
 * the error through ApiException. A response the API call returns normally is still logged when its
 * code is nonzero.
 */
package com.fensaren.data.change_schedule.repository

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

suspend fun updateEnterTipsWithErrorHandling(
    stackTrace: String,
    changeScheduleRepository: ChangeScheduleRepository,
    param: Map<String, Any>
): BaseModel<Any> {
    return try {
        // When NetworkUtils.isConnected() is false, the request is never sent; the offline state is logged
        // as phase 0.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ), ignore = true)
            // Whatever this throws is caught below, so the offline case ends in the same
            // conversion and phase 1 logging as a server failure.
            throw ConnectException("Network disconnect")
        }
        changeScheduleRepository.changeScheduleApi.updateEnterTips(param)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException) {
            // A 401 normally invalidates the token. Right after a refresh, a request sent with the
            // previous token can still come back 401, so that case is checked first.
            if (e.code() == 401) {
                when {
                    TokenManager.isRecentlyRefreshed() -> {
                        // While a retry is in progress, the 401 is only logged and the token is
                        // kept.
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog("Exception", mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            ))
                        } else {
                            // Takes the token the failed request actually carried from its
                            // Authorization header, without the "Bearer " prefix; "Bearer abc"
                            // gives "abc".
                            val authHeader = e.response()?.raw()?.request?.header("Authorization")
                            val requestToken = authHeader?.let { value ->
                                val bearerPrefix = "Bearer "
                                if (value.startsWith(bearerPrefix)) value.substring(bearerPrefix.length) else value.removePrefix(bearerPrefix)
                            }
                            val latestToken = TokenManager.getToken()
                            // Only a 401 for the current token invalidates it. A mismatch,
                            // including a request with no Authorization header (null), is logged
                            // and ignored.
                            if (requestToken != latestToken) {
                                NetLogger.writeLog("Exception", mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                ))
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    }
                    else -> {
                        TokenManager.invalidateToken()
                    }
                }
            }
        }

        // 从响应头拿 x-tid（如果后端有回写）
        val tidFromHeader = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        var httpMsg: String? = null
        if(e is HttpException) {
            try {
                // Reads at most 8 KiB of the error body. An unknown length (negative) also uses
                // the 8 KiB cap, and a 300-byte body reads 300 bytes; use closes the source
                // afterwards.
                val responseBody = e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(
                        buffer,
                        if (contentLength >= 0) minOf(8 * 1024L, contentLength) else 8 * 1024L
                    )
                    buffer.readUtf8()
                }
                httpMsg = responseBody
            } catch (exception: Exception) {
                // unreadable body: httpMsg stays null
            }
        }
        // The converted response becomes the function's result for every failure, including the
        // offline case.
        val ex = ApiException.fromThrowable(e)
        val resp = ex.toResponse<Any>()
        // The log takes the server's x-tid header when it is present and a fresh IdGenerator id
        // otherwise.
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1,
            "exception" to e.javaClass.simpleName,
            "e.code" to (if(e is HttpException) e.code() else ""),
            "code" to resp.code,
            "msg" to resp.msg,
            "httpMsg" to httpMsg,
            "type" to ex.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (tidFromHeader ?: IdGenerator.newId()),
            "stackTrace" to stackTrace,
        ), ignore = true)
        // This returns from the function itself, so failures converted here skip the also step
        // below and are not logged a second time.
        return resp
    } .also { resp ->
        if (resp.code != 0) {
            // Reached only with a response the API returned; a nonzero code is logged as phase 2,
            // using the response's own xid when it has one.
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 2,
                "code" to resp.code,
                "msg" to resp.msg,
                "reason" to resp.reason,
                "data" to resp.data,
                "xid" to (resp.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ), ignore = true)
        }
    }
}
