/*
 * Loads the top-dish report with the given params and (unless cancelled) always returns a
 * BaseModel, converting errors rather than throwing them. Before the call, a failed connectivity
 * check logs phase 0 and throws. That throw and any failure of getTopDishReport share one catch
 * block, which handles 401 token clearing, reads the x-tid header and at most 8 KB of the error
 * body, and logs phase 1 before returning ApiException's model. A returned model with a non-zero
 * code is logged as phase 2.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.TopDishReportModel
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

internal class TopDishReportErrorHandler(    private val stackTrace: String,
                                             private val repository: ReportRepository,
                                             private val params: Map<String, Any?>){
    suspend fun load(): BaseModel<TopDishReportModel> {
        return try {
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

                // Throwing instead of returning lets the offline case reuse the catch block's
                // conversion to a model and its phase 1 log.
                throw ConnectException("Network disconnect")

            }
            repository.reportApi.getTopDishReport(params)
        }catch (e: Throwable){
            if (e is CancellationException) throw e

            var httpMsg: String? = null
            var xid: String? = null
            (e as? HttpException)?.let{
                // A 401 clears the token, unless it belongs to an outdated request during the grace period
                if(it.code() ==401){
                    // Within the grace period, the token is cleared only when PIN login is not in
                    // progress and the rejected request sent the current token; outside it, every
                    // 401 clears it.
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
                            // For example, a header of "Bearer abc" gives abc, which is compared
                            // with TokenManager.getToken(); a missing header gives null.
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
                // The x-tid header value is logged as xid; when it is absent, phase 1 logs a new
                // IdGenerator id instead.
                xid = response?.headers()?.get("x-tid")
                // Reads at most 8 KB of the error body for the log
                httpMsg = try {
                    response?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        // Used only to cap the read: OkHttp reports -1 for an unknown length,
                        // which falls back to 8192, while a 5000-byte body requests 5000 and a
                        // 50000-byte one requests 8192.
                        val contentLength = response.errorBody()?.contentLength() ?: 0L
                        source.read(buffer, if (contentLength >= 0L) min(8192L, contentLength) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (ignored: Exception) {
                    // Reading the body must not stop the error path, so any exception here just
                    // leaves httpMsg null.
                    null
                }
            }
            // The converted exception supplies both the returned model and the type name written
            // to the log.
            val apiException = ApiException.fromThrowable(e)
            val model = apiException.toResponse<TopDishReportModel>()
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
        }.also {ADTopDishReportModel->
            if(ADTopDishReportModel.code  != 0){
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to ADTopDishReportModel.code,
                        "msg" to ADTopDishReportModel.msg,
                        "reason" to ADTopDishReportModel.reason,
                        "data" to ADTopDishReportModel.data,
                        "xid" to (ADTopDishReportModel.xid?:IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
        }
    }
}
