/*
 * Wraps one network call so that a failure is logged for upload and returned as a BaseModel
 * instead of thrown (only cancellation is rethrown). The fetch runs only when
 * NetworkUtils.isConnected() is true; otherwise a phase-0 entry is logged and a synthetic
 * ConnectException goes through the same catch path. In the catch, a 401 may invalidate the shared
 * TokenManager token, then the error is mapped through ApiException and logged as phase 1. A
 * fetched response with a non-zero code is logged as phase 2 and still returned.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * checkUserIsBelongShop 接口的日志埋点
 */
suspend fun CRMRepository.checkUserInShopErrorHandler(
    stackTrace: String,
    networkFetch : suspend () -> BaseModel<Any>
): BaseModel<Any> {
    val responseModel = try {
        if (NetworkUtils.isConnected()) {
            networkFetch()
        } else {
            NetLogger.writeLog("apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // A ConnectException lets this case reuse the error handling below
            // instead of needing its own return.
            throw ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            // Inside the recent-refresh window a 401 may come from a request sent with the
            // previous token, so the token is invalidated only when the rejected one is still
            // current.
            if (TokenManager.isRecentlyRefreshed()) {
                if(TokenManager.isRetrying()){
                    // PIN码登录进行中
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                }else{
                    // Refresh缓冲期
                    val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    // A missing Authorization header gives null here, which counts as an old token
                    // unless getToken() also returns null.
                    if (requestToken != TokenManager.getToken()){
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    }else{
                        TokenManager.invalidateToken()
                    }
                }
            }else{
                // 正常情况 或 刚过宽限期
                TokenManager.invalidateToken()
            }
        }

        var xid:String? = null
        var httpMsg:String? = null
        if (e is HttpException) {
            xid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val limit = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most one chunk of the error body for the log: a contentLength of
                    // 300 asks for 300 bytes, 20000 is capped at 8192, and an unknown length of -1
                    // also falls back to 8192.
                    source.read(buffer, minOf(8192L, if (limit >= 0L) limit else 8192L))
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
        }
        val apiExc = ApiException.fromThrowable(e)
        val response = apiExc.toResponse<Any>()
        NetLogger.writeLog("apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to apiExc.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
        // Returning from the catch skips the phase-2 check, so each failure is logged once, as
        // phase 1.
        return response
    }
    // Code 0 is treated as success and not logged; any other code is logged but passed back
    // unchanged.
    if (responseModel.code != 0){
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 2,
            "code" to responseModel.code,
            "msg" to responseModel.msg,
            "reason" to responseModel.reason,
            "data" to responseModel.data,
            "xid" to (responseModel.xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace,
        ), ignore = true)
    }
    return responseModel
}
