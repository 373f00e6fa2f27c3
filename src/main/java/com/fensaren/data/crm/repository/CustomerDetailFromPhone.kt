/*
 * Looks up a customer by phone number and shop through crmApi, following the same flow as
 * customerDetailFromMemberCard. There is a phase 0 log before the call, a phase 2 log for a
 * non-zero response code, and, in the catch, a 401 token decision, a capped read of the error body
 * and a phase 1 log. The caller receives a BaseModel<CustomerModel>, either the server response or
 * one built from ApiException.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun CRMRepository.customerDetailFromPhone(
    stackTrace: String,
    phone: String,
    shopId: String
): BaseModel<CustomerModel> {
    try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        // A response with code 0 is returned without logging.
        val response = crmApi.getCustomerByPhone(phone, shopId)
        if (response.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2, "code" to response.code, "msg" to response.msg,
                    "reason" to response.reason, "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            // A 401 that arrives soon after a token refresh may belong to a request sent before
            // it. So the token is invalidated here only when the failed request used the current
            // token and no retry is in progress.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                    // PIN登录流程中，仅记录日志
                } else {
                    val currentToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (currentToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                        // 新Token在宽限期内，认为旧Token请求无效。仅记录日志
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // The x-tid response header, when present, is used as the xid of the phase 1 log, with
        // IdGenerator.newId() as the fallback.
        val xTid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val httpMsg = try {
            (e as? HttpException)?.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val bufCap = minOf(8192L, (e as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L)
                source.read(buffer, if (bufCap >= 0) bufCap else 8192L)
                buffer.readUtf8()
            }
        } catch (ignored: Exception) {
            // Any failure while reading the error body leaves httpMsg null instead of replacing
            // the original error.
            null
        }
        val apiException = ApiException.fromThrowable(e)
        // response.code and response.msg come from this mapping, not from the HTTP status, which
        // is logged separately as e.code.
        val response = apiException.toResponse<CustomerModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1, "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "", "code" to response.code, "msg" to response.msg,
                "httpMsg" to httpMsg, "type" to apiException.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()), "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return response
    }
}
