/*
 * Sends a customer update to the CRM API and reports every outcome as a BaseModel, so callers
 * never see a thrown error other than cancellation. Without connectivity it logs and throws into
 * its own catch. There, 401 handling may invalidate the token, the error body and x-tid header feed
 * a phase 1 log, and ApiException converts the throwable into the returned model. A successful call
 * whose body has a non-zero code gets a phase 2 log and is still returned as is.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException

/**
 * Calls the customer update API, logs failures and turns any thrown error but a cancellation into
 * a [BaseModel].
 */
internal suspend fun CRMRepository.updateCustomerApiErrorHandler(
    stackTrace: String,
    customerModel: CustomerModel
): BaseModel<Any> {
    val result = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0, "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ), ignore = true
            )
            // Thrown inside the try, so the offline case ends in the same catch and conversion as
            // any other failure.
            throw ConnectException("Network disconnect")
        }
        crmApi.updateCustomer(customerModel)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        var tid: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // The token is cleared on a 401 unless a refresh was recent. In that case the 401
                // is ignored while a retry runs, or when the request's bearer token differs from
                // the current one.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // 检查是否为旧请求（非retrying状态下，如果请求Bearer不是新token，也不视为触发重新登录）
                        val requestToken = e.response()?.raw()?.request
                            ?.header("Authorization")
                            ?.let { it.removePrefix("Bearer ") }
                        // A missing header gives a null requestToken, which differs from any
                        // non-null current token, so the 401 is logged and ignored.
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception", mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            // When the server sends no x-tid, IdGenerator supplies the xid for the log.
            tid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // Caps the read at 8 KB: a length of -1 (unknown) asks for 8192 bytes, 1000
                    // asks for 1000, and 50000 asks for 8192.
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Read at most 8 KB of the error body
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) {
                // Read failures only leave httpMsg null; they never escape this handler.
                null
            }
        }
        val apiException = ApiException.fromThrowable(e)
        val baseModel = apiException.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to baseModel.code,
                "msg" to baseModel.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Exits early, so the code after the try only sees a result that did not throw.
        return baseModel
    }
    // Code 0 means success. Any other code is logged with its reason, data and xid, falling back
    // to a generated id, and then returned unchanged.
    if (result.code != 0) {
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2, "code" to result.code, "msg" to result.msg,
                "reason" to result.reason, "data" to result.data, "xid" to (result.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
    }
    return result
}
