/*
 * Creates a CRM customer from a CustomerModel and returns a BaseModel, catching every
 * throwable but coroutine cancellation. If NetworkUtils.isConnected() returns false, it logs phase
 * 0 and throws a ConnectException into the catch block. That block may invalidate the TokenManager
 * token on a 401, then logs phase 1 with the ApiException conversion, the x-tid header and up to 8
 * KiB of error body. A normally returned response with a nonzero code is logged as phase 2.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import java.net.ConnectException
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun CRMRepository.createCustomerWithErrorHandling(
    stackTrace: String,
    customerModel: CustomerModel
): BaseModel<CustomerModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace
            ), ignore = true)
            throw ConnectException("Network disconnect")
        }
        crmApi.createCustomer(customerModel)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        var xid: String? = null
        if(e is HttpException) {
            // Only a 401 affects the token. Other HTTP codes only add their code, header and body
            // to the phase-1 log.
            if(e.code() == 401) {
                if(TokenManager.isRecentlyRefreshed()){
                    if(TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        // If there is no response or no Authorization header, this is null and is
                        // then treated as a token mismatch.
                        val tokenInHeader = e.response()?.raw()?.request?.header("Authorization")?.let { it.removePrefix("Bearer ") }
                        val tokenInMem = TokenManager.getToken()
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
            // xid stays null when there is no response or no x-tid header. The log then
            // substitutes IdGenerator.newId().
            xid = e.response()?.headers()?.get("x-tid")
            // Reads at most 8 KiB of the error body; any failure leaves httpMsg null
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use {
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // For example, a contentLength of 0 gives a range of 0, so nothing is read and
                    // httpMsg becomes an empty string rather than null.
                    val range = if (contentLength >= 0L) minOf(8 * 1024L, contentLength) else 8 * 1024L
                    it.read(buffer, range)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
        }
        val apiException = ApiException.fromThrowable(e)
        // The result returned to the caller is built only from the ApiException, so the captured
        // httpMsg and xid go to the log alone.
        val result = apiException.toResponse<CustomerModel>()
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
        return result
    }.also {
        // A code of 0 passes through without logging; any other code, including one returned by
        // the server on a successful HTTP call, is logged with its reason and data.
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
