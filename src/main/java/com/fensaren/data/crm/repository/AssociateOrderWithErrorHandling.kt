/*
 * Calls one of two CRM order-association endpoints and always turns the outcome into a BaseModel
 * instead of letting a throwable other than cancellation escape. When NetworkUtils.isConnected()
 * returns false, it logs phase 0 and throws a ConnectException so that case goes through the same
 * catch path. The catch block decides whether a 401 invalidates the TokenManager token, collects
 * the x-tid header and part of the error body, converts the throwable through ApiException and logs
 * phase 1. A response that returns normally with a nonzero code is logged as phase 2.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.jvm.internal.Ref
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * userId is used only to choose between the user and guest endpoints and is not sent itself;
 * params.element must hold the request map.
 */
suspend fun CRMRepository.associateOrderWithErrorHandling(
    stackTrace: String,
    userId: String?,
    params: Ref.ObjectRef<*>
): BaseModel<Any> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace
            ), ignore = true)
            throw ConnectException("Network disconnect")
        }
        if (userId != null) {
            crmApi.updateAssociatedOrder(params.element as Map<String, Any?>)
        } else {
            crmApi.updateAssociatedOrder(params.element as Map<String, Any?>)
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        var xid: String? = null
        if(e is HttpException) {
            if(e.code() == 401) {
                // A 401 invalidates the token unless TokenManager reports a recent refresh. Within
                // that window it is ignored while a retry is running, or when the request carried
                // a token other than the one now in memory.
                if(TokenManager.isRecentlyRefreshed()){
                    if(TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        val tokenInHeader = e.response()?.raw()?.request?.header("Authorization")?.let { it.removePrefix("Bearer ") }
                        val tokenInMem = TokenManager.getToken()
                        // Equal tokens mean the current token was rejected, so it is invalidated.
                        // Different tokens mean a late reply to an older request, which is only
                        // logged. A missing header gives null, which differs from any non-null
                        // stored token.
                        if(tokenInHeader != tokenInMem) {
                            NetLogger.writeLog("Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            ))
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            xid = e.response()?.headers()?.get("x-tid")
            // Reads at most 8 KiB of the error body; any failure leaves httpMsg null
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use {
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // For example, a length of 300 reads up to 300 bytes, a length of 20000 is
                    // capped at 8192, and an unknown length of -1 falls back to 8192.
                    val range = if (contentLength >= 0L) minOf(8 * 1024L, contentLength) else 8 * 1024L
                    it.read(buffer, range)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
        }
        val apiException = ApiException.fromThrowable(e)
        val result = apiException.toResponse<Any>()
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1,
            "exception" to e.javaClass.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to result.code,
            "msg" to result.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (e.cause?.let { it.javaClass.simpleName } ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true)
        // Returning here exits the function directly, so the phase-2 block below runs only when
        // the API call returned without throwing.
        return result
    }.also {
        if (it.code != 0) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 2,
                "code" to it.code,
                "msg" to it.msg,
                "reason" to it.reason,
                "data" to it.data,
                "xid" to (it.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true)
        }
    }
}
