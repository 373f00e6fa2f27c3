/*
 * Fetches the report push config for one shop and turns every outcome other than cancellation into
 * a BaseModel, writing an apiError log tagged with a phase: 0 when NetworkUtils.isConnected() is
 * false, 1 when the call throws, and 2 when the call returns a non-zero code. handle() is the only
 * entry point. Every failure, including the one it raises itself, goes into the private
 * Throwable.handleError extension. That extension may invalidate the TokenManager token on a 401,
 * captures the x-tid header and part of the error body, and converts the throwable through
 * ApiException into a response. The stackTrace passed in is attached to every log entry.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.report.model.ReportPushConfigModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal class ReportPushConfigErrorHandler(
    private val stackTrace: String,
    private val repository: ReportRepository,
    private val shopId: String
) {
    suspend fun handle(): BaseModel<ReportPushConfigModel> {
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
                // Throwing instead of returning lets the offline case share handleError's
                // conversion and phase-1 log, so the caller gets the same kind of BaseModel; the
                // exception is a ConnectException (ApiError.TimeOut).
                throw ConnectException("Network disconnect")
            }
            repository.reportApi.getReportPushConfig(shopId)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            // The early return means model below is always a value the API actually returned.
            return t.handleError()
        }
        // Only a successful call with a non-zero business code is logged here
        if (model.code != 0) {
            // When the server sent no xid, a fresh IdGenerator id is used, so every phase-2 entry
            // has one.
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

    private fun Throwable.handleError(): BaseModel<ReportPushConfigModel> {
        var xTid: String? = null
        var httpMsg: String? = null
        if (this is HttpException) {
            // Outside the recent-refresh window a 401 always invalidates the token; inside it, the
            // token is invalidated only when no retry is running and the failed request carried
            // the current token.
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
                            // Example: the request went out with token A and a refresh has since
                            // stored B, so A != B, only a log is written, and B survives.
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
            // x-tid becomes the phase-1 xid; without it a generated id is used instead.
            xTid = response()?.headers()?.get("x-tid")
            // Reads at most 8 KiB of the error body
            httpMsg = try {
                response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val available = response()?.errorBody()?.contentLength() ?: 0L
                    // Caps the read at 8192 bytes: a contentLength of 300 reads up to 300 bytes,
                    // 20000 reads up to 8192, and an unknown length of -1 also reads up to 8192;
                    // use closes the source afterwards.
                    source.read(buffer, if (available >= 0) minOf(8192L, available) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A read failure only drops httpMsg; the error is still converted and logged.
                null
            }
        }

        // Runs for every throwable, not only HttpException; for other types httpMsg and xTid stay
        // null.
        val apiException = ApiException.fromThrowable(this)
        return apiException.toResponse<ReportPushConfigModel>().also {
            // Because the log sits in also, the response is returned unchanged; e.code is an empty
            // string for non-HTTP exceptions.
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
