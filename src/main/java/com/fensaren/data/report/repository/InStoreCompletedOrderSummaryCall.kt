/*
 * Requests the completed in-store order summary for a time range and list of shop ids, returning a
 * BaseModel on success and on failure instead of rethrowing (only cancellation is rethrown). Each
 * stage logs under "apiError" with its own phase: 0 before sending, 2 for a non-zero server code, 1
 * for anything thrown. The catch block also decides whether a 401 reaches
 * TokenManager.onTokenInvalid, captures part of the error body and builds the result through
 * ApiException.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.report.model.InStoreCompletedOrderSummary
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import okio.Buffer
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

suspend fun ReportRepository.inStoreCompletedOrderSummaryCall(
    stackTrace: String,
    startTime: Long,
    endTime: Long,
    shopIds: List<String>,
    categories: String
): BaseModel<InStoreCompletedOrderSummary> {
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
            // Thrown rather than returned, so the catch block handles it too: a disconnect writes
            // a phase 0 entry, then a phase 1 entry, and returns the ApiException model.
            throw ConnectException("Network disconnect")
        }

        val response = reportApi.getInStoreCompletedOrderSummary(
            mapOf(
                "start_time" to startTime,
                "end_time" to endTime,
                "shop_id_list" to shopIds,
                "categories" to categories
            )
        )

        // A non-zero code is only logged; the response is still returned unchanged, so callers
        // must check code themselves.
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
            // onTokenInvalid runs when there was no recent refresh, or when the failing request
            // carried the current token. Example: the token was refreshed to "B" and a request
            // sent with "Bearer A" fails; "A" differs from "B", so it is only logged.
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
                        // A request without an Authorization header gives null here, which counts
                        // as stale unless getToken() also returns null.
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

                    // Caps the snapshot at 8192 bytes: a length of 300 reads up to 300, 20000
                    // reads up to 8192, and an unknown length of -1 also falls back to 8192.
                    val readLimit =
                        if (estimatedSize >= 0) minOf(8192L, estimatedSize) else 8192L

                    source.read(errorSnapshot, readLimit)

                    errorSnapshot.readUtf8()
                }

            } catch (e: Exception) {
                null
            }
        } else {
            xid = null
            httpMsg = null
        }
        val apiException = ApiException.fromThrowable(e)
        val baseModel = apiException.toResponse<InStoreCompletedOrderSummary>()

        // Every 401, ignored or not, still reaches this entry and the error model; non-HTTP
        // throwables log an empty e.code and a null httpMsg.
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
