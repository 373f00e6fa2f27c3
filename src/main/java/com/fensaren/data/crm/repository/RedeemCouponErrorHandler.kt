/*
 * Runs a coupon-redeem fetch behind the same logging and token handling, turning every thrown
 * error but a cancellation into a returned BaseModel. When NetworkUtils.isConnected() is false the
 * fetch is skipped, a phase-0 entry is uploaded and a synthetic exception is thrown into the catch.
 * There, a 401 is checked against the TokenManager refresh state before any invalidation, the error
 * body and x-tid header are captured, and a phase-1 entry is uploaded. A successful fetch whose
 * code is non-zero produces a phase-2 entry before being returned.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * couponRedeem 接口的日志埋点
 */
suspend fun CRMRepository.redeemCouponErrorHandler(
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
            // This locally raised error is handled by the same mapping and
            // phase-1 logging as a real network failure.
            throw ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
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
                    // If the failed request carried a different token than the one now stored, a
                    // newer token already replaced it, so the 401 is only logged; a matching token
                    // means the current one was rejected.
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
            // The x-tid header ties the log entry to the server request; without it a generated ID
            // is logged instead.
            xid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val limit = e.response()?.errorBody()?.contentLength() ?: 0L
                    // The read size is the body length capped at 8192 bytes, with a negative
                    // (unknown) length using the cap.
                    source.read(buffer, minOf(8192L, if (limit >= 0L) limit else 8192L))
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                // A failure while reading the body only leaves httpMsg null in the log entry.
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
        // This return ends the function, so the non-zero-code check below applies only to
        // responses that were actually fetched.
        return response
    }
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
