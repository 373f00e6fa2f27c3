/*
 * Sends the shift-end request through the change-schedule API and hands back a BaseModel whether
 * the call succeeds, fails or is never sent. The flow runs gate, call, catch, then a final check.
 * The catch rethrows a cancellation, converts any other Throwable via ApiException and applies the
 * same 401 token rules against TokenManager. The final check logs responses whose code is nonzero.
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

/**
 * 交班（含完整 error handling）
 */
suspend fun ChangeScheduleRepository.shiftEndWithErrorHandling(
    stackTrace: String,
    params: Map<String, @JvmSuppressWildcards Any?>,
): BaseModel<Any> {
    val model = try {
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
            // The thrown exception is caught just below, so this branch also ends in a phase 1
            // entry and a converted model.
            throw ConnectException("Network disconnect")
        }
        changeScheduleApi.shiftEnd(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // A 401 arriving while TokenManager reports both a recent refresh and a retry only
                // writes an "Exception" entry and leaves the token as it is.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            )
                        )
                    } else {
                        // A request without an Authorization header gives null here, which differs
                        // from the current token unless getToken() also returns null. Such a 401
                        // inside the window is therefore ignored.
                        val oldRaw = e.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        val currentRaw = TokenManager.getToken()
                        if (oldRaw != currentRaw) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace,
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
            // 最多读取 8192 字节的错误响应体
            httpMsg = try {
                // The use call closes the error body source after the read. A content length of 0
                // reads nothing and yields an empty message.
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        }
        // Every other caught Throwable, not only HttpException, is converted here and logged with
        // its class name and its cause's class name.
        val apiEx = ApiException.fromThrowable(e)
        val model = apiEx.toResponse<Any>()
        val cause: Throwable? = e.cause
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to model.code,
                "msg" to model.msg,
                "httpMsg" to httpMsg,
                "type" to apiEx.type.name,
                "cause" to (cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
        return model
    }
    // Reached only when the call returned. A nonzero code is still returned unchanged, but it is
    // logged with its reason, its data and the server xid or a generated id.
    if (model.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
    }
    return model
}
