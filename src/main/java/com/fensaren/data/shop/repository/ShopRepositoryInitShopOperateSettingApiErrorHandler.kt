/*
 * Calls shopApi.initOperateSetting with params and (unless cancelled) always returns a BaseModel
 * instead of throwing. Each outcome writes an apiError log entry tagged by phase: 0 when offline, 2
 * when the service answers with a non-zero code, and 1 when the call throws. A thrown failure is
 * turned into a response through ApiException, and a 401 may first invalidate the token held by
 * TokenManager.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun ShopRepository.initShopOperateSettingApiErrorHandler(stackTrace:String,params: Map<String, Any>): BaseModel<Any?> =
    runCatching {
        // When NetworkUtils.isConnected() is false the service is never called; the thrown
        // ConnectException sends control into getOrElse below, so this case is logged twice, as
        // phase 0 and then as phase 1.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw java.net.ConnectException("Network disconnect")
        }
        shopApi.initOperateSetting(params)
    }.onSuccess {
        // A non-zero code is only logged, and the model is still returned to the caller unchanged.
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
    }.getOrElse { e ->
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            // A 401 inside the recently refreshed window does not always invalidate the token;
            // outside that window every 401 does.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    //请求发出时携带的token与当前token不同则忽略该401
                    val clientToken =
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    val token = TokenManager.getToken()
                    // If the request carried no Authorization header, clientToken is null and
                    // differs from any non-null current token, so that 401 is only logged.
                    if (clientToken != token) {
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
        var httpMsg: String? = null
        var tid: String? = null
        if (e is HttpException) {
            httpMsg = runCatching {
                e.response()?.errorBody()?.source()?.use {
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes of the error body: a declared length of 300 reads
                    // up to 300, 20000 reads up to 8192, and an unknown length of -1 reads up
                    // to 8192. Any failure while reading leaves httpMsg null.
                    it.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            }.getOrNull()
            tid = e.response()?.headers()?.get("x-tid")
        }
        // The logged code and msg come from the same response that is returned, so the log matches
        // what the caller receives.
        val error = ApiException.fromThrowable(e)
        val response = error.toResponse<Any?>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to error.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        response
    }
