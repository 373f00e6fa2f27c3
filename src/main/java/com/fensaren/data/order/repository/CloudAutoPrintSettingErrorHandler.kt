/*
 * Runs the auto-print-setting request and (unless cancelled) always hands back a BaseModel, logging
 * each failure through NetLogger with the caller's stackTrace. A non-zero business code is logged
 * and returned as is. A thrown error may invalidate the stored token on HTTP 401, and is then
 * mapped through ApiException into a response model. The phase field in each log marks where the
 * failure happened: 0 before the request, 2 for a non-zero code, 1 for a thrown error.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

suspend fun CloudPrinterRepository.autoPrintSettingWithErrorHandling(
    shopId: String,
    stackTrace: String
) : BaseModel<Map<String, Any?>> {
    return try {
        // When NetworkUtils.isConnected() returns false, no request is sent: the phase-0 entry is written,
        // and the throw below moves control into the catch block, which builds the result.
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
        val res = cloudPrinterApi.getAutoPrintSetting(shopId)
        // A non-zero code only adds a log entry, and the response is still returned, so callers
        // must check code themselves.
        if (res.code != 0) {
            // 在这里整理下原始数据
            val xid = res.xid
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to res.code,
                    "msg" to res.msg,
                    "reason" to res.reason,
                    "data" to res.data,
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        res
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        // 如果是HTTP 401异常，则提醒token失效
        // token失效检测: http 401
        var xTid: String? = null
        var httpMsg: String? = null
        if (t is HttpException) {
            // A 401 invalidates the token unless a recent refresh makes it stale: either a retry
            // is in progress, or the request carried an older token.
            if (t.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        // 如果是正在登录中登出登录，则忽略
                        NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    }else {
                        val auth = t.response()?.raw()?.request?.header("Authorization")
                        val oldToken = auth?.removePrefix("Bearer ")
                        val newToken = TokenManager.getToken()
                        // Example: the request was sent with "Bearer abc" while TokenManager now
                        // holds "xyz", so the 401 is only logged; if both are "abc", the token is
                        // invalidated.
                        if (oldToken != newToken) {
                            // 正处于宽厚期的401，不触发登出
                            NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        } else {
                            // 同token下收到的401，可触发登出
                            TokenManager.invalidateToken()
                        }
                    }
                }else {
                    TokenManager.invalidateToken()
                }
            }
            xTid = t.response()?.headers()?.get("x-tid")
            httpMsg = try {
                t.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = t.response()?.errorBody()?.contentLength() ?: 0L
                    // Requests at most 8192 bytes in one read: a length of 300 asks for 300, a
                    // length of 20000 is capped at 8192, an unknown length of -1 asks for 8192,
                    // and a missing body length gives 0. A read failure leaves httpMsg null.
                    source.read(buffer, if (contentLength >= 0L) min(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
        }

        // Any Throwable other than cancellation, not only HttpException, is mapped here, so callers
        // get a model in place of the exception.
        val apiException = ApiException.fromThrowable(t)
        val respException = apiException.toResponse<Map<String, Any?>>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to t::class.java.simpleName,
                "e.code" to if(t is HttpException) t.code() else "",
                "code" to respException.code,
                "msg" to respException.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (t.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
        respException
    }
}
