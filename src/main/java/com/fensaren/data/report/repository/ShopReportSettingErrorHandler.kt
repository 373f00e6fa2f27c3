/*
 * Loads report settings for a list of shops, sending the ids under the "shop_id_list" key, and
 * always hands back a BaseModel instead of throwing (only cancellation is rethrown). The flow
 * matches the push-config handler: handle() writes a phase-0 apiError log and raises a
 * ConnectException when NetworkUtils.isConnected() is false, sends any throwable to
 * Throwable.handleError, and logs phase 2 when a returned model has a non-zero code. handleError
 * applies the 401 token rules against the shared TokenManager, reads the x-tid header and up to 8
 * KiB of the error body, then maps the throwable through ApiException.from and toResponse and logs
 * it as phase 1.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.report.model.ShopReportSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal class ShopReportSettingErrorHandler(
    private val stackTrace: String,
    private val repository: ReportRepository,
    private val shopIdList: List<String>
) {
    suspend fun handle(): BaseModel<ShopReportSettingModel> {
        val model = try {
            if (!NetworkUtils.isConnected()){
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 0,
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                // The offline case reuses the exception path on purpose, so it gets the same
                // conversion and phase-1 logging as a real HTTP failure; the exception is a
                // ConnectException (ApiError.TimeOut).
                throw ConnectException("Network disconnect")
            }
            // The list is passed as is, so an empty shopIdList is still sent as an empty
            // "shop_id_list".
            repository.reportApi.getShopReportSetting(
                mapOf("shop_id_list" to shopIdList)
            )
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            // Any Throwable other than cancellation returns here, so the code after the try only
            // sees a real API result.
            return t.handleError()
        }
        // Only a successful call with a non-zero business code is logged here
        if (model.code != 0) {
            // The xid comes from the model when present, otherwise from a newly generated id.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to model.code,
                    "msg" to model.msg,
                    "reason" to model.reason,
                    "data" to model.data,
                    "xid" to (model.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return model
    }

    private fun Throwable.handleError(): BaseModel<ShopReportSettingModel> {
        var xTid: String? = null
        var httpMsg: String? = null
        if (this is HttpException) {
            // On a 401 the token is invalidated unless the recent-refresh window is open and
            // either a retry is in progress or the request's token differs from the current one.
            if (code() == 401) {
                when {
                    TokenManager.isRecentlyRefreshed() -> {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // A 401 for a request sent with an outdated token is ignored
                            val errorToken = response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            // Example: the request carried "Bearer A" and the current token is B;
                            // errorToken becomes A, which does not match B, so the 401 is only
                            // logged.
                            val currentToken = TokenManager.getToken()
                            if (errorToken != currentToken) {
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
                    }
                    else -> {
                        TokenManager.invalidateToken()
                    }
                }
            }
            // The x-tid header is kept so the phase-1 log can link to the server's id.
            xTid = response()?.headers()?.get("x-tid")
            // Reads at most 8 KiB of the error body
            httpMsg = try {
                response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val available = response()?.errorBody()?.contentLength() ?: 0L
                    // Reads min(8192, contentLength) bytes, or 8192 when the length is unknown
                    // (-1); for example, a 5000-byte body is read whole and a 50000-byte body is
                    // cut to 8192, and use closes the source.
                    source.read(buffer, if (available >= 0) minOf(8192L, available) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // If the body cannot be read, httpMsg is null and the handling goes on.
                null
            }
        }

        // Reached for HTTP and non-HTTP throwables alike; non-HTTP ones skip the token, header and
        // body steps above.
        val apiException = ApiException.fromThrowable(this)
        return apiException.toResponse<ShopReportSettingModel>().also {
            // The log records both the converted code and msg and the raw exception class and
            // cause class, so the mapping can be traced.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 1,
                    "exception" to this::class.java.simpleName,
                    "e.code" to if (this is HttpException) this.code() else "",
                    "code" to it.code,
                    "msg" to it.msg,
                    "httpMsg" to httpMsg,
                    "type" to apiException.type.name,
                    "cause" to (cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xTid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
