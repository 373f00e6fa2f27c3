/*
 * Requests a new gift card number for a shop and returns the server's BaseModel, or, when the call
 * throws (other than a cancellation, which is rethrown), an error model built by ApiException. It
 * follows the same sequence as the delivery-address handler. First comes a pre-check that logs
 * phase 0 and throws into its own catch, then a phase-2 log for nonzero reply codes. In the catch
 * come a 401 token decision, a capped read of the HTTP error body and a phase-1 log. Every log
 * entry carries the caller's stackTrace.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.GiftCardNumberModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

suspend fun genGiftCardNewCardNumberApiErrorHandler(
    stackTrace: String,
    repository: CRMRepository,
    shopId: String,
): BaseModel<GiftCardNumberModel> = try {
    // 先检查网络连接性，避免发起无效请求
    if (!NetworkUtils.isConnected()) {
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace
            ), ignore = true
        )
        throw ConnectException("Network disconnect")
    }

    val response = repository.crmApi.genGiftCardNewCardNumber(shopId)
    // A nonzero code does not make this function fail: the reply is logged with phase 2 and still
    // returned.
    if (response.code != 0) {
        val logKeyValues = mapOf(
            "phase" to 2,
            "code" to response.code,
            "msg" to response.msg,
            "reason" to response.reason,
            "data" to response.data,
            "xid" to (response.xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        )
        NetLogger.writeLog("apiError", logKeyValues, ignore = true)
    }

    response
} catch (error: Throwable) {
    if (error is CancellationException) throw error
    // 记录401错误
    var tid: String? = null
    if (error is HttpException) {
        if (error.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                // While a retry is flagged, the 401 is logged under Exception and the token is
                // kept; otherwise the Authorization header of the failed request is compared with
                // the current token.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    val reqToken = error.response()?.raw()?.request?.header("Authorization")?.let { it.removePrefix("Bearer ") }
                    val newToken = TokenManager.getToken()
                    // A mismatch means the request went out with an older token, so the stored
                    // token is left valid; a match invalidates it.
                    if (reqToken != newToken) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        tid = error.response()?.headers()?.get("x-tid")
    }
    var httpMsg: String? = null
    if (error is HttpException) {
        try {
            val body = error.response()?.errorBody()
            val source = body?.source()
            if (source != null) {
                httpMsg = source.use {
                    val buffer = Buffer()
                    val contentLength = error.response()?.errorBody()?.contentLength() ?: 0L
                    // For example, a body reporting 3000 bytes reads at most 3000, one reporting 1
                    // MB reads at most 8192, and an unknown length of -1 reads up to 8192.
                    val limit = if (contentLength >= 0L) minOf(8 * 1024L, contentLength) else 8 * 1024L
                    it.read(buffer, limit)
                    buffer.readUtf8()
                }
            }
        } catch (e: Exception) {
            // 忽略响应体读取错误
        }
    }
    // The exception is converted once, and the result is used both for the returned model and for
    // the log's code, msg and type fields.
    val apiException = ApiException.fromThrowable(error)
    val errorResponse = apiException.toResponse<GiftCardNumberModel>()

    val logKeyValues = mapOf(
        "phase" to 1,
        "exception" to (error.javaClass.simpleName),
        "e.code" to if (error is HttpException) error.code() else "",
        "code" to errorResponse.code,
        "msg" to errorResponse.msg,
        "httpMsg" to httpMsg,
        "type" to apiException.type.name,
        "cause" to (error.cause?.javaClass?.simpleName ?: "null"),
        "xid" to (tid ?: IdGenerator.newId()),
        "stackTrace" to stackTrace
    )
    NetLogger.writeLog("apiError", logKeyValues, ignore = true)
    errorResponse
}
