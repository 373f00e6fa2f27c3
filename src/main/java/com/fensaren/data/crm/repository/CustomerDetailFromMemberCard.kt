/*
 * Fetches a customer by member card and shop through crmApi and returns a BaseModel<CustomerModel>
 * on both the success path and the catch path. Each phase is logged to NetLogger: 0 when
 * NetworkUtils.isConnected() is false, 2 for a non-zero server code, and 1 for anything thrown
 * other than cancellation. On HTTP 401 the catch path asks TokenManager whether to invalidate the
 * shared token before ApiException maps the error.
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

suspend fun CRMRepository.customerDetailFromMemberCard(
    stackTrace: String,
    memberCard: String,
    shopId: String
): BaseModel<CustomerModel> {
    try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // The throw sends this case into the catch below, so the caller gets the same
            // converted error model as for a failed call.
            throw ConnectException("Network disconnect")
        }
        val response = crmApi.getCustomerByMemberCard(memberCard, shopId)
        // A non-zero code is logged, but the response is still returned unchanged.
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
        // Outside the recent-refresh window, a 401 invalidates the token at once. Inside it, the
        // 401 is only logged while a retry is running or when the request carried a token other
        // than the current one.
        if (e is HttpException && e.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                    // PIN登录流程中，仅记录日志
                } else {
                    // Example: a request signed "Bearer abc" after the token became "xyz" gives
                    // "abc" != "xyz", so the token is kept.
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
        val xTid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val httpMsg = try {
            (e as? HttpException)?.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                // Caps the read at 8192 bytes. A length of 300 reads up to 300, a length of 20000
                // reads 8192, and an unknown length of -1 gives a negative bufCap, so 8192 is
                // used.
                val bufCap = minOf(8192L, (e as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L)
                source.read(buffer, if (bufCap >= 0) bufCap else 8192L)
                buffer.readUtf8()
            }
        } catch (ignored: Exception) {
            null
        }
        val apiException = ApiException.fromThrowable(e)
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
