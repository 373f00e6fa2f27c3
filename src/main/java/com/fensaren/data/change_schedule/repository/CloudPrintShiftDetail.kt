/*
 * Sends the cloud-print shift detail request through the repository's change-schedule API and
 * turns every caught failure but a cancellation, which it rethrows, into a BaseModel instead of
 * rethrowing it. Each problem is logged with a phase number (0 offline check, 1 caught exception, 2
 * non-zero business code) and the caller's stackTrace string. A 401 may clear the stored token
 * first, depending on TokenManager's refresh state.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun cloudPrintShiftDetail(
    stackTrace: String,
    repository: ChangeScheduleRepository,
    params: Map<String, @JvmSuppressWildcards Any?>,
): BaseModel<Any?> {
    val response = try {
        // When NetworkUtils.isConnected() is false the API is never called; whatever is thrown here lands in
        // the catch below, so this case is also logged as phase 1 and returned as a converted
        // response.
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
            val exception = ConnectException("Network disconnect")
            throw exception
        }

        repository.changeScheduleApi.cloudPrintShiftDetail(params)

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
                    // A 401 sent with an older token is ignored: after a refresh from A to B, a
                    // late 401 carrying A leaves B in place. A missing header gives null, which
                    // also differs from the stored token and is ignored.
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
                // Outside the grace period, any 401 clears the token.
                TokenManager.invalidateToken()
            }
        }

        // The server's x-tid header ties the log entry to the request; without it, a fresh id is
        // generated when logging.
        val xid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val errorBody = when (e) {
            is HttpException -> {
                try {
                    e.response()?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                        // Caps the read at 8192 bytes: a length of 300 reads 300, 20000 reads
                        // 8192, and an unknown length (-1) also reads 8192.
                        val maxLength = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                        source.read(buffer, maxLength)
                        buffer.readUtf8()
                    }
                } catch (_: Exception) {
                    // A failure while reading the body only leaves httpMsg null; the original
                    // error is still converted and logged.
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
        // Because of this early return, the code below sees only responses from calls that did not
        // throw.
        return errorResponse
    }

    // Only code 0 counts as success; other codes are logged, but the response is still returned
    // unchanged for the caller to handle.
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
