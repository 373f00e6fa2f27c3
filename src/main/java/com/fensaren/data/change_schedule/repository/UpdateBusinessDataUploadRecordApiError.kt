/*
 * Calls the business-data upload record endpoint through the repository's changeScheduleApi and
 * (unless cancelled) always hands the caller a BaseModel. runCatching feeds onFailure and onSuccess
 * first, then getOrElse. Each outcome is logged with a phase: 0 when offline, 2 for a nonzero
 * business code, and 1 for any failure. A 401 may invalidate the token in TokenManager.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * 轻量级分析用法：报错日志
 */
suspend inline fun updateBusinessDataUploadRecordApiError(
    stackTrace: String,
    repository: ChangeScheduleRepository,
    params: Map<String, Any?>
): BaseModel<Any> = runCatching {
    return@runCatching when {
        // When NetworkUtils.isConnected() is true, the server's model is returned unchanged, and onSuccess
        // inspects its code.
        NetworkUtils.isConnected() -> repository.changeScheduleApi.updateBusinessDataUploadRecord(params)
        else -> {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Throwing here sends the offline case through onFailure and getOrElse, so it also
            // ends in a phase 1 log and a failure model.
            throw ConnectException("Network disconnect")
        }
    }
}.onFailure {
    (it as? HttpException)?.let { exception ->
        if (exception.code() == 401) {
            // Outside the recent-refresh window, any 401 invalidates the token; inside it, the 401
            // may come from a request sent with an older token.
            if (TokenManager.isRecentlyRefreshed()) {
                // While a retry is in progress, the 401 is only logged and the token is kept.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // This is the token the failed request actually carried, without the "Bearer "
                    // prefix. It is null if the response or header is absent.
                    val requestAuth =
                        exception.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    // If the request was sent with "a" but the current token is now "b", the 401
                    // is logged and ignored. Only a 401 for the current token invalidates it.
                    if (requestAuth != TokenManager.getToken()) {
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
    }
}.onSuccess {
    // An HTTP success can still carry a business error. Code 0 is not logged, and the model is
    // returned either way.
    if (it.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to it.code,
                "msg" to it.msg,
                "reason" to it.reason,
                "data" to it.data,
                "xid" to (it.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
}.getOrElse {
    if (it is CancellationException) throw it
    // At most 8192 bytes of the error body are read for the log. For example, a length of 20000
    // reads 8192, 300 reads 300, and an unknown length (-1) reads 8192.
    val httpMsg: String? = (it as? HttpException)?.let { exception ->
        try {
            exception.response()?.errorBody()?.run {
                source().use { source ->
                    val buffer = Buffer()
                    source.read(buffer, contentLength().let { length -> if (length < 0) 8192L else length.coerceAtMost(8192L) })
                    buffer.readUtf8()
                }
            }
        } catch (e: Exception) {
            // A failed read only leaves httpMsg null, so logging still proceeds.
            null
        }
    }
    // Every failure other than cancellation, whether offline, HTTP or another exception, becomes
    // the ApiException's toResponse() model, which is the return value. The x-tid header supplies
    // xid when present.
    val apiException = ApiException.fromThrowable(it)
    apiException.toResponse<Any>().also { model ->
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to it.javaClass.simpleName,
                "e.code" to ((it as? HttpException)?.code() ?: ""),
                "code" to model.code,
                "msg" to model.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (it.cause?.javaClass?.simpleName ?: "null"),
                "xid" to ((it as? HttpException)?.response()?.headers()?.get("x-tid") ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
}
