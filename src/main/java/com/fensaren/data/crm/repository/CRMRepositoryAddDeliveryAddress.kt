/*
 * Applies the visit-count wrapper's logging and error mapping to the add-delivery-address request,
 * returning BaseModel<Any>. addDeliveryAddressLogged makes the call and logs a non-zero code.
 * Every throwable but coroutine cancellation goes to handleAddDeliveryAddressError, which decides
 * whether a 401 should invalidate the TokenManager token, then logs and returns the
 * ApiException-derived model.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.AddCustomerDeliveryAddress
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import java.net.ConnectException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun CRMRepository.addDeliveryAddressLogged(stackTrace: String, address: AddCustomerDeliveryAddress): BaseModel<Any> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        val response = crmApi.addDeliveryAddress(address)
        // A non-zero code is logged, but the response is returned unchanged, so callers must check
        // code themselves. A missing xid is replaced by a generated id so the log line can still
        // be traced.
        if (response.code != 0) {
            NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to response.code, "msg" to response.msg, "reason" to response.reason, "data" to response.data, "xid" to (response.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
        }
        response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        handleAddDeliveryAddressError(e, stackTrace)
    }
}

private fun handleAddDeliveryAddressError(e: Throwable, stackTrace: String): BaseModel<Any> {
    if (e is HttpException && e.code() == 401) {
        if (TokenManager.isRecentlyRefreshed()) {
            if (TokenManager.isRetrying()) {
                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
            } else {
                // With no Authorization header, requestToken is null, which never equals a
                // non-null current token, so the 401 is treated as stale and ignored.
                val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                if (requestToken != TokenManager.getToken()) {
                    NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    TokenManager.invalidateToken()
                }
            }
        } else {
            TokenManager.invalidateToken()
        }
    }
    var xid: String? = null
    var httpMsg: String? = null
    if (e is HttpException) {
        xid = e.response()?.headers()?.get("x-tid")
        // Reads at most 8 KB of the error body for the log
        httpMsg = try {
            val body = e.response()?.errorBody()
            // If there is no error body, the whole expression is null, and any exception while
            // reading also leaves httpMsg null, so the log simply records null.
            body?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = body?.contentLength() ?: 0L
                source.read(buffer, if (contentLength >= 0) minOf(8192, contentLength) else 8192L)
                buffer.readUtf8()
            }
        } catch (ex: Exception) {
            null
        }
    }
    // The caller receives whatever ApiException maps this throwable to. The log below keeps both
    // the raw exception class and HTTP code and the mapped code and message.
    val exception = com.fensaren.project_common.net.ApiException.fromThrowable(e)
    val response = exception.toResponse<Any>()
    NetLogger.writeLog("apiError", mapOf("phase" to 1, "exception" to e.javaClass.simpleName, "e.code" to if (e is HttpException) e.code() else "", "code" to response.code, "msg" to response.msg, "httpMsg" to httpMsg, "type" to exception.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"), "xid" to (xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
    return response
}
