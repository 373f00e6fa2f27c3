/*
 * Fetches the ongoing in-store summary for the given time window and shop ids, returning a
 * BaseModel whether the call succeeds or fails. Logging under "apiError" marks the stage that
 * failed: phase 0 for the pre-request check, phase 2 for a server reply whose code is not 0, phase
 * 1 for any throwable. On an HTTP error it may invalidate the token, reads the x-tid header and a
 * bounded slice of the body, and then converts the throwable with ApiException.toResponse.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.report.model.InStoreOngoingSummary
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import okio.Buffer
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

suspend fun ReportRepository.inStoreOngoingSummaryCall(
    stackTrace: String,
    startTime: Long,
    endTime: Long,
    shopIds: List<String>
): BaseModel<InStoreOngoingSummary> {
    try {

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
            // Routed through the catch block below, so this case also ends with a phase 1 log and
            // an error model rather than escaping the function.
            throw ConnectException("Network disconnect")
        }

        val response = reportApi.getInStoreOngoingSummary(
            mapOf(
                "start_time" to startTime,
                "end_time" to endTime,
                "shop_id_list" to shopIds
            )
        )

        // The reply is passed back even when code is not 0; a missing xid is replaced with a
        // generated id so the entry always has one.
        if (response.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xid: String?
        var httpMsg: String?
        if (e is HttpException) {
            // A 401 is treated as stale, and only logged, when a refresh was recent and either PIN
            // login is still retrying or the request's bearer token no longer matches getToken().
            // In every other 401 case onTokenInvalid is called.
            if (e.code() == 401) {
                // A 401 from a stale request is ignored while PIN login runs or within the grace period
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        val authHeader =
                            e.response()?.raw()?.request?.header("Authorization")
                        val currentToken = authHeader?.removePrefix("Bearer ")
                        // Example: the request carried "Bearer X" and the current token is "Y", so
                        // the strings differ and the 401 is ignored; with "Bearer Y" it
                        // invalidates.
                        if (currentToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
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

            xid = e.response()?.headers()?.get("x-tid")

            httpMsg = try {
                val errorSnapshot = Buffer()
                e.response()?.errorBody()?.source()?.use { source ->
                    val estimatedSize = e.response()?.errorBody()?.contentLength() ?: 0L

                    // An estimated size of 0 gives a limit of 0; a negative, unknown size reads up
                    // to 8192 bytes, and use closes the source afterward.
                    val readLimit =
                        if (estimatedSize >= 0) minOf(8192L, estimatedSize) else 8192L

                    source.read(errorSnapshot, readLimit)

                    errorSnapshot.readUtf8()
                }

            } catch (e: Exception) {
                // A failure while reading the body leaves httpMsg null, so the phase 1 entry is
                // still written.
                null
            }
        } else {
            xid = null
            httpMsg = null
        }
        val apiException = ApiException.fromThrowable(e)
        val baseModel = apiException.toResponse<InStoreOngoingSummary>()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to baseModel.code,
                "msg" to baseModel.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )

        return baseModel
    }
}
