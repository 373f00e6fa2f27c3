/*
 * Wraps the CRM visit-count request so callers always get a BaseModel<CountModel> instead of an
 * exception (coroutine cancellation excepted). getVisitCountLogged makes the call and logs a
 * non-zero business code. Anything else thrown goes to handleVisitCountError, which may invalidate
 * the TokenManager token on a 401, logs the x-tid header and part of the error body, and returns
 * the model built by ApiException. The phase field separates the log paths: 0 before the call, 2
 * for a business failure and 1 for an exception.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CountModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun CRMRepository.getVisitCountLogged(stackTrace: String, params: Map<String, String>): BaseModel<CountModel> {
    return try {
        // When NetworkUtils.isConnected() is false, the request is skipped. The throw lands in this
        // function's own catch, so the caller still receives an error model.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        val response = crmApi.getVisitCount(params)
        if (response.code != 0) {
            NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to response.code, "msg" to response.msg, "reason" to response.reason, "data" to response.data, "xid" to (response.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
        }
        response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        handleVisitCountError(e, stackTrace)
    }
}

private fun handleVisitCountError(e: Throwable, stackTrace: String): BaseModel<CountModel> {
    if (e is HttpException && e.code() == 401) {
        // Within the refresh grace period, a 401 invalidates the token only when no retry is
        // running and the request carried the current token. Otherwise it is logged and dropped as
        // a leftover from before the refresh.
        if (TokenManager.isRecentlyRefreshed()) {
            if (TokenManager.isRetrying()) {
                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
            } else {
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
            body?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = body?.contentLength() ?: 0L
                // A declared length of 300 asks for 300 bytes, a length of 20000 is capped at
                // 8192, and an unknown length of -1 also asks for 8192.
                source.read(buffer, if (contentLength >= 0) minOf(8192, contentLength) else 8192L)
                buffer.readUtf8()
            }
        } catch (ex: Exception) {
            null
        }
    }
    val exception = com.fensaren.project_common.net.ApiException.fromThrowable(e)
    val response = exception.toResponse<CountModel>()
    NetLogger.writeLog("apiError", mapOf("phase" to 1, "exception" to e.javaClass.simpleName, "e.code" to if (e is HttpException) e.code() else "", "code" to response.code, "msg" to response.msg, "httpMsg" to httpMsg, "type" to exception.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"), "xid" to (xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
    return response
}
