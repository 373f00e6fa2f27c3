/*
 * Calls crmApi.getTopUpRuleModelList and turns every outcome into a BaseModel of top-up rules
 * rather than letting exceptions other than a cancellation escape. NetLogger records phase 0 when
 * NetworkUtils.isConnected() returns false, phase 1 for any thrown error and phase 2 for a
 * delivered reply with a non-zero code. On a 401 the shared TokenManager state decides whether the
 * current token is invalidated. Each log entry carries the caller's stackTrace string.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.TopUpRuleModel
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

suspend fun CRMRepository.getTopUpRuleModelListWithApiErrorHandling(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<BaseListModel<TopUpRuleModel>> {
    // The catch block always returns early, so apiResponse is assigned only when the API call
    // completes.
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
            // This synthetic ConnectException reuses the catch handling, so the
            // NetworkUtils.isConnected() false case ends as an ApiException-derived model with a
            // phase-1 entry.
            throw ConnectException("Network disconnect")
        }
        crmApi.getTopUpRuleList(params = params)
    } catch (error: Throwable) {
        if (error is CancellationException) throw error
        // Non-401 errors leave the token alone. Without a recent refresh, any 401 drops the token
        // at once.
        if (error is HttpException && error.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                // During a retry the stale 401 is logged and ignored.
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
                    // A request without an Authorization header yields a null headerToken, which
                    // differs from any non-null current token, so that 401 is ignored too.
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
        // Used as the log's xid, and IdGenerator fills in when the header is missing.
        val xid = (error as? HttpException)?.response()?.headers()?.get("x-tid")
        // Reads at most 8192 bytes of the error body
        val httpErrorMsg = (error as? HttpException)?.let {
            try {
                it.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // An unknown length of -1 reads up to 8192 bytes, and a length of 0 reads
                    // nothing; read failures are swallowed and give a null message.
                    val limit = it.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(buffer, if (limit >= 0) minOf(8192L, limit) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
        }
        // fromThrowable classifies the error into a type that is logged by name, and toResponse
        // builds the failure model returned to the caller.
        val apiException = ApiException.fromThrowable(error)
        val baseModel = apiException.toResponse<BaseListModel<TopUpRuleModel>>()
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
    // A non-zero code is an application-level failure: it is logged with reason and data, and the
    // model is still passed back as is.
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
