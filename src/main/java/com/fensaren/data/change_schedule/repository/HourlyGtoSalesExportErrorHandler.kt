/*
 * Sends the hourly GTO sales export request with the caller's params map passed through as is, and
 * converts every outcome into a BaseModel<Any> without throwing (only cancellation is rethrown).
 * invoke performs the call and forwards thrown errors to handleError. handleError applies the
 * TokenManager 401 rules, captures the x-tid header and a bounded excerpt of the error body, logs
 * them, and returns the ApiException-derived response.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

/**
 * 按小时导出GTO销售数据请求的错误处理
 */
internal class HourlyGtoSalesExportErrorHandler(
    private val stackTrace: String,
    private val repository: ChangeScheduleRepository,
    private val params: Map<String, Any?>,
) {

    suspend fun invoke(): BaseModel<Any> {
        val model = try {
            // A false NetworkUtils.isConnected() logs phase 0 and throws before the API is touched, so the
            // catch turns it into an error response like any other failure.
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog("apiError", hashMapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
                throw java.net.ConnectException("Network disconnect")
            }
            repository.changeScheduleApi.hourlyGtoSalesExport(params)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            return handleError(throwable)
        }
        if (model.code != 0) {
            NetLogger.writeLog("apiError", hashMapOf("phase" to 2, "code" to model.code, "msg" to model.msg, "reason" to model.reason, "data" to model.data, "xid" to (model.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
        }
        return model
    }

    private fun handleError(throwable: Throwable): BaseModel<Any> {
        if (throwable is HttpException && throwable.code() == 401) {
            // Outside the recent-refresh window every 401 invalidates the token. Inside it, a 401
            // is dropped if a retry is running or if the request was sent with a token other than
            // the current one, so only the token still in use gets invalidated.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", hashMapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                }else {
                    val requestToken = throwable.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", hashMapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            }else {
                TokenManager.invalidateToken()
            }
        }
        // The server's x-tid becomes the log xid; without it, for example for non-HTTP errors, a
        // new id is generated.
        val tid = if (throwable is HttpException) throwable.response()?.headers()?.get("x-tid") else null
        val httpMsg = if (throwable is HttpException) {
            try {
                throwable.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val len = throwable.response()?.errorBody()?.contentLength() ?: 0L
                    // contentLength may be -1 when unknown, hence the 8192 fallback. The use block
                    // closes the source after one bounded read.
                    source.read(buffer, if (len >= 0) minOf(8192L, len) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) { null }
        } else null
        val apiException = ApiException.fromThrowable(throwable)
        val errorResponse = apiException.toResponse<Any>()
        NetLogger.writeLog("apiError", hashMapOf("phase" to 1, "exception" to throwable.javaClass.simpleName,"e.code" to (if (throwable is HttpException) throwable.code() else ""), "code" to errorResponse.code, "msg" to errorResponse.msg, "httpMsg" to httpMsg, "type" to apiException.type.name, "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"), "xid" to (tid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
        return errorResponse
    }

}
