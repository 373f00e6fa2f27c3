/*
 * Wraps the cloud-printer list request so that callers get a BaseModel<CloudPrinterListModel> in
 * place of an exception, with each failure uploaded through NetLogger together with the caller's
 * stackTrace. A response with a non-zero code is logged and passed through unchanged. A thrown
 * error goes through 401 token handling, error-body capture and ApiException mapping. The result
 * is that mapped response. Phase 0 marks the pre-request check, 2 a non-zero business code and 1 a
 * thrown error.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.cloud_print.CloudPrinterListModel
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

suspend fun CloudPrinterRepository.cloudPrinterListWithErrorHandling(
    params: Map<String, Any?>,
    stackTrace: String
): BaseModel<CloudPrinterListModel> {
    return try {
        // When NetworkUtils.isConnected() is false, the API is never called, and the throw that follows is
        // handled by the catch block below like any other error.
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
        val res = cloudPrinterApi.listCloudPrinters(params)
        // The response is still returned after logging, so a non-zero code must be handled by the
        // caller. A missing xid is replaced by a generated id.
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
            if (t.code() == 401) {
                // Without a recent refresh, any 401 invalidates the token. After a refresh, the
                // token is kept while a retry is running, and it is also kept when the rejected
                // request used a different token.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        // 如果是正在登录中登出登录，则忽略
                        NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    }else {
                        val auth = t.response()?.raw()?.request?.header("Authorization")
                        val oldToken = auth?.removePrefix("Bearer ")
                        val newToken = TokenManager.getToken()
                        // Example: the Authorization header "Bearer old" gives oldToken "old",
                        // while TokenManager holds "new", so the 401 is ignored; "new" against
                        // "new" logs the user out.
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
            // The x-tid header becomes the log's xid, so this entry can be matched with the failed
            // HTTP response; without it a generated id is used.
            xTid = t.response()?.headers()?.get("x-tid")
            httpMsg = try {
                t.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = t.response()?.errorBody()?.contentLength() ?: 0L
                    // The read size is bounded by 8192: a length of 120 reads up to 120, 50000
                    // reads up to 8192, and -1 reads up to 8192. Any exception while reading
                    // leaves httpMsg null.
                    source.read(buffer, if (contentLength >= 0L) min(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
        }

        // The mapping covers every Throwable other than cancellation, including the exception
        // thrown for the pre-request check.
        val apiException = ApiException.fromThrowable(t)
        val respException = apiException.toResponse<CloudPrinterListModel>()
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
