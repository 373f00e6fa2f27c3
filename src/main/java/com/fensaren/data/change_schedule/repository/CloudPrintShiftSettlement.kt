/*
 * Posts the cloud-print shift settlement request through the repository's change-schedule API and
 * returns the server's BaseModel, or a BaseModel built by ApiException when the call throws. Logs
 * carry a phase number (0 offline, 1 exception, 2 non-zero code) and the given stackTrace. On a
 * 401, TokenManager decides whether the token is cleared or the response is treated as stale.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun cloudPrintShiftSettlement(
    stackTrace: String,
    repository: ChangeScheduleRepository,
    params: Map<String, @JvmSuppressWildcards Any?>,
): BaseModel<Any?> {
    val response = try {
        // If NetworkUtils.isConnected() returns false, no request is made; the exception thrown next is
        // caught below, so the offline case also ends as a phase 1 log and an error response.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        repository.changeScheduleApi.cloudPrintShiftSettlement(params)

    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 处理401错误的竞态问题
        if (e is HttpException && e.code() == 401) {
            // 检查是否在刚刷新token的宽限期内
            if (TokenManager.isRecentlyRefreshed()) {
                // 如果重试请求401也不作处理
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
                    //检查401请求是否为当前Token
                    val currentRequestToken =
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    // Only a 401 that carried the current token clears it; a request sent before a
                    // refresh, or with no Authorization header (null here), is logged and ignored
                    // so a freshly refreshed token survives.
                    if (currentRequestToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            )
                        )
                    } else {
                        // 后台收到新Token的401认为用户无权访问
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // Without a recent refresh, every 401 invalidates the token.
                TokenManager.invalidateToken()
            }
        }
        // Falls back to IdGenerator.newId() in the log when the response has no x-tid header.
        val xid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val errorBody = when (e) {
            is HttpException -> {
                try {
                    e.response()?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                        // Never reads more than 8192 bytes: a 500-byte body is read whole, a
                        // 30000-byte body is cut at 8192, and a body of unknown length (-1) reads
                        // up to 8192.
                        val maxLength = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                        source.read(buffer, maxLength)
                        buffer.readUtf8()
                    }
                } catch (_: Exception) {
                    // Errors while reading the body are swallowed so that logging never hides the
                    // original failure.
                    null
                }
            }

            else -> null
        }

        val apiException = ApiException.fromThrowable(e)
        val errorResponse = apiException.toResponse<Any?>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to errorBody,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
        // The catch always returns here, so code after the try handles only calls that completed.
        return errorResponse
    }

    // A non-zero code is logged with its reason and data, but the response is still returned
    // unchanged.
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
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
    }

    return response
}
