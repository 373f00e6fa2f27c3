/*
 * Runs one CRM taxpayer update and hands back a BaseModel, never an exception other than a
 * cancellation, which is rethrown. Connectivity is checked first, then the API call runs. Any other
 * throwable is caught: a 401 may invalidate the stored token, and the x-tid header and error body
 * are read for the log. The error is then turned into a BaseModel through ApiException. Every log
 * entry carries a phase: 0 for no network, 1 for a thrown error, 2 for a response whose code is
 * non-zero.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.UpdateTaxpayerInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Calls the taxpayer update API, logs failures and turns any thrown error but a cancellation into
 * a [BaseModel].
 */
internal suspend fun CRMRepository.taxpayerUpdateApiErrorHandler(
    stackTrace: String,
    model: UpdateTaxpayerInfoModel
): BaseModel<Any> {
    val result = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0, "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ), ignore = true
            )
            // Throwing inside the try sends the offline case through the catch below, so it also
            // gets a phase 1 entry and a converted BaseModel after the phase 0 entry above.
            throw ConnectException("Network disconnect")
        }
        crmApi.updateTaxpayerInfo(model)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        var tid: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // A 401 normally invalidates the token. Within the recent-refresh window it is
                // only logged when a retry is in progress, or when the request carried a different
                // token, so late responses to requests sent before the refresh don't force another
                // login.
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
                        // With no Authorization header, requestToken is null; if the current token
                        // is non-null, the 401 counts as stale and is ignored.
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
            // Ties the log entry to the server's trace id; when the header is absent, a generated
            // id is logged instead.
            tid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // An unknown length (-1) asks for up to 8192 bytes, a length of 300 asks for
                    // 300, and 20000 is capped at 8192; a single read may return fewer bytes than
                    // asked.
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Read at most 8 KB of the error body
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) {
                // A body that can't be read only drops httpMsg; conversion and logging still go
                // ahead.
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
        // Returning here leaves the function, so result below only ever holds a response that came
        // back without throwing.
        return baseModel
    }
    // A parsed response can still report a business error. Code 0 counts as success; any other
    // code is logged as phase 2 but returned unchanged to the caller.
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
