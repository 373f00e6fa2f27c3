/*
 * Runs the delivery-setting query and turns every outcome into a BaseModel instead of letting an
 * exception other than a cancellation reach the caller. A normal reply is returned as is, and is
 * logged as phase 2 when its code is non-zero. Anything thrown is caught, converted by
 * ApiException.fromThrowable, and logged as phase 1 with the HTTP status, error body and x-tid
 * header when they exist. A 401 can invalidate the shared TokenManager token, but not when it can
 * be traced to a request made before a recent refresh.
 */
package com.fensaren.data.delivery.orderpin.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.delivery.orderpin.model.DeliverySettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * 处理配送设置查询的API请求并处理所有可能的错误情况
 * 
 * 执行API请求，处理所有异常情况（包括HTTP异常和其他异常），
 * 并记录详细的错误日志
 * 
 * @param stackTrace 堆栈跟踪信息，用于日志记录
 * @param params 请求参数
 * @return API响应结果或错误响应
 */
suspend fun handleGetDeliverySetting(stackTrace: String, params: Map<String, Any?>): BaseModel<DeliverySettingModel> {
    return try {
        // Phase 0: when NetworkUtils.isConnected() returns false, no request is sent. Whatever the next line
        // throws lands in the catch below and is reported again through phase 1, so this case
        // writes two log entries.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true )
            throw ConnectException("Network disconnect")
        }
        val api = DeliverySettingRepository.getApi(null)
        val response: BaseModel<DeliverySettingModel> = api.querySetting(params)

        // A reply that parsed but carries a non-zero business code is only logged, not converted,
        // so callers still get it and must check code themselves. A missing xid is replaced by a
        // fresh IdGenerator id so the entry stays traceable.
        if (response.code !=0) {
            NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to response.code, "msg" to response.msg, "reason" to response.reason, "data" to response.data, "xid" to (response.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true )
        }
        response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val code = if (e is HttpException) e.code() else null
        var xid: String? = null
        var errBody: String? = null
        if (e is HttpException) {
            // Only HTTP 401 touches the token; other statuses go straight to header and body
            // capture.
            if (code == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // Within the grace period, the token the failed request actually carried
                        // is compared with the current one. Example: a request is sent with token
                        // A, a refresh installs B, then A's 401 arrives; "A" != "B", so it is
                        // logged and ignored instead of discarding B. A missing header gives null,
                        // which also counts as stale unless the current token is null.
                        val reqAuth = e.response()?.raw()?.request?.header("Authorization")
                        val reqBearer = reqAuth?.removePrefix("Bearer ")
                        if (reqBearer != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    // Outside the grace period, every 401 invalidates the token.
                    TokenManager.invalidateToken()
                }
            }
            xid = e.response()?.headers()?.get("x-tid")
            // Reads at most 8192 bytes of the error body for the log. It uses the content length
            // when that is known, 8192 when the length is -1, and zero bytes for an empty or
            // absent body. use closes the source, and any read failure leaves errBody null.
            errBody = try { e.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L) // 限制大小
                buffer.readUtf8()
            } } catch (ex: Exception) { null }
        }
        // Callers see the code and msg chosen by fromThrowable, not the HTTP status; the raw
        // status is only logged, as e.code.
        val fail = ApiException.fromThrowable(e)
        val response = fail.toResponse()
        val causeName = e.cause?.javaClass?.simpleName ?: "null"
        NetLogger.writeLog("apiError", mapOf("phase" to 1, "exception" to e.javaClass.simpleName, "e.code" to (code ?: ""), "code" to response.code, "msg" to response.msg, "httpMsg" to errBody, "type" to fail.type.name, "cause" to causeName, "xid" to (xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true )
        response
    }
}
