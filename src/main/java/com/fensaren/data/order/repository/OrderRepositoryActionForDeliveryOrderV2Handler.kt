/*
 * Runs a delivery-order action through deliveryApi and returns a BaseModel instead of throwing;
 * only a coroutine cancellation is rethrown. Logging happens in three phases. Phase 0 covers a
 * request stopped by the NetworkUtils.isConnected() check. Phase 1 is the catch block, which
 * settles 401 token state, reads the error body and converts the throwable through ApiException.
 * Phase 2 covers a normal response whose code is not 0. Every entry carries the caller's
 * stackTrace.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun OrderRepository.actionForDeliveryOrderV2Handled(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<Void?> {
    return try {
        // When this check fails the request is never sent, and the exception thrown below goes to
        // the catch block, so the caller still gets a BaseModel.
        if (!NetworkUtils.isConnected())
        {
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
        deliveryApi.performOrderAction(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 登录过期处理
        if (e is HttpException && e.code() == 401) {
            // A 401 invalidates the token unless it arrives soon after a refresh. Inside that
            // window it is only logged while TokenManager reports a retry, or when the request
            // carried a token other than the current one.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", LinkedHashMap<String, Any>().apply {
                        this["msg"] = "PIN登录进行中收到旧请求的401，已忽略"
                        this["stackTrack"] = stackTrace
                    })
                } else {
                    // Takes the bearer token this failed request actually sent. A missing header
                    // gives null, which is treated as stale unless TokenManager.getToken() also
                    // returns null.
                    val token =
                        e.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                    if (token != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", LinkedHashMap<String, Any>().apply {
                            this["msg"] = "宽限期内收到旧请求的401，已忽略"
                            this["stackTrack"] = stackTrace
                        })
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // log
        var xtid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            xtid = e.response()?.headers()?.get("x-tid")
            try {
                // Reads at most 8192 bytes of the error body for the log. A length of 20000 asks
                // for 8192, 300 asks for 300, and an unknown length of -1 also asks for 8192. The
                // use call closes the source afterwards.
                httpMsg = e.response()?.errorBody()?.source()?.use {
                    val buffer = Buffer()
                    it.read(
                        buffer,
                        (e.response()?.errorBody()?.contentLength() ?: 0L).let { length ->
                            if (length >= 0L) min(8192L, length) else 8192L
                        }
                    )
                    buffer.readUtf8()
                }
            } catch (ignored: Exception) {
                // the body could not be read; httpMsg stays null
            }
        }
        // The response built here is returned from inside the catch and leaves the function
        // directly, so failures are logged in phase 1 only and never reach the phase 2 block.
        val apiException = ApiException.fromThrowable(e)
        val res = apiException.toResponse<Void?>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to res.code,
                "msg" to res.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xtid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // return
        return res
    }.let {
        if (it.code != 0) {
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
        it
    }
}
