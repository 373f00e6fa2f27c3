/*
 * Fetches the top-dish detail report and turns any failure other than cancellation into a BaseModel
 * instead of letting it escape. A connectivity check runs first. Anything thrown by that check or
 * by the API call lands in one catch block, which may clear the token on a 401, collects the x-tid
 * header and a capped slice of the error body, converts the error through ApiException and logs
 * phase 1. Results that arrive but carry a non-zero code are logged as phase 2.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.TopDishDetailReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

 internal class TopDishDetailReportErrorHandler(    private val stackTrace: String,
    private val repository: ReportRepository,
    private val params: Map<String, Any?>
) {
    /**
     * The return inside the catch block leaves the function directly, so the also step at the end
     * only runs on models that came back from the API.
     */
    suspend fun load(): BaseModel<TopDishDetailReportModel> {

        return try {
            // If this check fails, the request is never sent: phase 0 is logged and the throw
            // below routes the case into the same catch block as a failed call.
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

                throw ConnectException("Network disconnect")

            }
            repository.reportApi.queryTopDishDetailReport(params)
        }catch (e: Throwable){
            if (e is CancellationException) throw e
            var httpMsg: String? = null
            var xid: String? = null
            (e as? HttpException)?.let{
                // A 401 clears the token, unless it belongs to an outdated request during the grace period
                if(it.code() ==401){
                    // A 401 outside the grace period always clears the token; inside it, the token
                    // survives while PIN login is in progress or when the rejected request sent a
                    // different token.
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN\u767b\u5f55\u8fdb\u884c\u4e2d\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // With no Authorization header this is null, which counts as different
                            // from the current token unless accessToken is null as well.
                            val requestToken = it.response()?.raw()?.request?.header("Authorization")
                                ?.removePrefix("Bearer ")
                            if (requestToken != TokenManager.getToken()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "\u5bbd\u9650\u671f\u5185\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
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

                val response = it.response()
                xid = response?.headers()?.get("x-tid")
                // Reads at most 8 KB of the error body for the log
                httpMsg = try {
                    response?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        val contentLength = response.errorBody()?.contentLength() ?: 0L
                        // Asks for min(8192, length), or 8192 when the length is -1 (unknown): a
                        // 20000-byte body requests 8192 bytes and a 300-byte body requests 300,
                        // and a single read may return fewer.
                        source.read(buffer, if (contentLength >= 0L) min(8192L, contentLength) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (ignored: Exception) {
                    // A failure while reading only leaves httpMsg null, and the phase 1 entry is
                    // still written.
                    null
                }
            }
            val apiException = ApiException.fromThrowable(e)
            val model = apiException.toResponse<TopDishDetailReportModel>()
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 1,
                    "exception" to e::class.java.simpleName,
                    "e.code" to ((e as? HttpException)?.code() ?: ""),
                    "code" to model.code,
                    "msg" to model.msg,
                    "httpMsg" to httpMsg,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xid?:IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            return model
        }.also {
                // Code 0 counts as success and is not logged; when the model has no xid, the entry
                // gets a fresh IdGenerator id.
                if(it.code  != 0){
                    NetLogger.writeLog(
                        "apiError",
                        mapOf(
                            "phase" to 2,
                            "code" to it.code,
                            "msg" to it.msg,
                            "reason" to it.reason,
                            "data" to it.data,
                            "xid" to (it.xid?:IdGenerator.newId()),
                            "stackTrace" to stackTrace
                        ),
                        ignore = true
                    )
                }
            }
    }
}
