/*
 * Calls crmApi.getTagList and always hands back a BaseModel instead of throwing (a cancellation is
 * rethrown). Every failure is
 * logged through NetLogger with a phase number: 0 when NetworkUtils.isConnected() returns false before the
 * call, 1 for a thrown error, 2 for a reply whose code is non-zero. An HTTP 401 may invalidate the
 * shared token in TokenManager, depending on its refresh and retry flags and on which token the
 * failed request carried. The stackTrace argument is attached to every log entry.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CustomerTagModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

suspend fun CRMRepository.getTagListWithApiErrorHandling(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<BaseListModel<CustomerTagModel>> {
    // On success the try expression yields the server's model, while every Throwable but a
    // cancellation, including
    // the one thrown below, is handled in the catch block, which returns early, so apiResponse is
    // only ever a real reply.
    val apiResponse = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Throwing here sends the NetworkUtils.isConnected() false case through the same catch path as a
            // real network failure, so it also gets a phase-1 log and a converted model.
            throw ConnectException("Network disconnect")
        }
        crmApi.getCustomerTagOptions(params = params)
    } catch (error: Throwable) {
        if (error is CancellationException) throw error
        // Only a 401 touches TokenManager, and outside the recently-refreshed window every 401
        // invalidates the token.
        if (error is HttpException && error.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                // While isRetrying is set, the 401 is only logged and the token is kept.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // A 401 for a request sent with an older token is ignored
                    val request = error.response()?.raw()?.request
                    val headerToken = request?.header("Authorization")?.removePrefix("Bearer ")
                    val currentToken = TokenManager.getToken()
                    // Example: the request carried "Bearer abc" and TokenManager now holds "xyz",
                    // so headerToken is "abc", the values differ and nothing is invalidated; only
                    // a matching token is dropped.
                    if (headerToken != currentToken) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // The server's x-tid header ties the log entry to the request; when it is absent,
        // IdGenerator supplies an id instead.
        val xid = (error as? HttpException)?.response()?.headers()?.get("x-tid")
        // Reads at most 8192 bytes of the error body
        val httpErrorMsg = (error as? HttpException)?.let {
            try {
                it.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // contentLength is -1 when unknown, which falls to the 8192 cap; a length of
                    // 20000 reads 8192 and 300 reads 300. Any exception while reading leaves
                    // httpErrorMsg null.
                    val limit = it.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(buffer, if (limit >= 0) minOf(8192L, limit) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
        }
        // The caller receives the failure model built from ApiException, and its code and msg are
        // the values logged next to the raw HTTP code.
        val apiException = ApiException.fromThrowable(error)
        val baseModel = apiException.toResponse<BaseListModel<CustomerTagModel>>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to error.javaClass.simpleName,
                "e.code" to if (error is HttpException) error.code() else "",
                "code" to baseModel.code,
                "msg" to baseModel.msg,
                "httpMsg" to httpErrorMsg,
                "type" to apiException.type.name,
                "cause" to (error.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return baseModel
    }
    // A reply with a non-zero code is logged in phase 2 but returned unchanged, so callers must
    // still check code themselves.
    if (apiResponse.code != 0) {
        val baseModel = apiResponse
        val xid = baseModel.xid
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to baseModel.code,
                "msg" to baseModel.msg,
                "reason" to baseModel.reason,
                "data" to baseModel.data,
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return apiResponse
}
