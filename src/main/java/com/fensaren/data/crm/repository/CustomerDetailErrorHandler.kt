/*
 * Fetches a customer's detail through crmApi.customerDetail and returns a BaseModel<CustomerModel>
 * for both success and failure instead of throwing request errors; only a cancellation is
 * rethrown. It uses the same three-phase logging as the coupon-send handler: phase 0 when
 * NetworkUtils.isConnected() is false, phase 2 for a non-zero code, and phase 1 for any other
 * thrown error. Phase 1 is written after 401 token handling and an error-body sample.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * stackTrace is only copied into log entries. userId and isInPayment are passed straight to
 * crmApi.customerDetail.
 */
suspend fun CRMRepository.customerDetailWithErrorHandler(stackTrace: String, userId: String, isInPayment: Boolean?): BaseModel<CustomerModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // The thrown ConnectException is caught below, so a disconnect produces both a phase 0
            // and a phase 1 log.
            throw ConnectException("Network disconnect")
        }

        val response = crmApi.getCustomerDetail(userId, isInPayment)

        // 业务异常
        if (response.code != 0) {
            // The error is only logged here. The failed response still reaches the caller
            // unchanged through the return after this block.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
        }
        response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        // 从 HTTP 错误中提取信息
        val xid = if (e is HttpException) {
            // TOKEN 失效,执行后续清理操作
            if (e.code() == 401) {
                val tm = TokenManager
                if (tm.isRecentlyRefreshed()) {
                    // While TokenManager reports a retry in progress, a 401 inside the refresh
                    // window is only logged, whatever token the request used.
                    if (tm.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        val reqToken = e.response()?.raw()?.request
                            ?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // During the window, only a 401 for the token currently held invalidates
                        // it. A mismatch is treated as a stale request and only logged.
                        if (reqToken != tm.getToken()) {
                            NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        } else {
                            tm.invalidateToken()
                        }
                    }
                } else {
                    tm.invalidateToken()
                }
            }
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads a single chunk of at most 8192 bytes, so a longer error body is cut at
                    // that length in httpMsg.
                    source.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
            e.response()?.headers()?.get("x-tid")
        } else {
            null
        }

        // 转换异常
        val apiException = ApiException.fromThrowable(e)
        // The logged code and msg and the returned model all come from this one conversion, so
        // they always match.
        val errorResponse = apiException.toResponse<CustomerModel>()

        // 记录详细的错误信息
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )

        errorResponse
    }
}
