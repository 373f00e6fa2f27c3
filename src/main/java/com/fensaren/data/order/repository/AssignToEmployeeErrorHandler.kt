/*
 * Wraps the assign-to-employee call on OrderRepository.orderApi so that failures come back as a
 * BaseModel<Any> instead of a thrown exception. handle sends params only when NetworkUtils.isConnected() is
 * true. Otherwise it logs a phase-0 entry and throws a ConnectException, which its own
 * catch passes to handleError. handleError may invalidate the TokenManager token on a 401,
 * captures the x-tid value and up to 8 KiB of the error body, and logs phase 1 before returning a
 * model built from ApiException. A reply with a nonzero code is logged as phase 2 and still
 * returned unchanged.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/*
 * 指派员工接口异常处理
 */
object AssignToEmployeeErrorHandler {
    suspend fun handle(
        repository: OrderRepository,
        stackTrace: String,
        params: Map<String, @JvmSuppressWildcards Any?>,
    ): BaseModel<Any> {
        val rsp =
            try {
                if (NetworkUtils.isConnected()) {
                    repository.orderApi.assignToEmployee(params)
                } else {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                        ignore = true,
                    )
                    // This throw lands in the catch below, so the offline path writes both a
                    // phase-0 and a phase-1 entry.
                    throw ConnectException("Network disconnect")
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // Returning here skips the code check, so thrown errors are never logged as phase
                // 2.
                return handleError(e, stackTrace)
            }
        // Code 0 means success; any other code is logged, but the response is still handed back as
        // is.
        if (rsp.code != 0) {
            // A missing xid is replaced by a fresh IdGenerator id, so each entry carries one.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to rsp.code,
                    "msg" to rsp.msg,
                    "reason" to rsp.reason,
                    "data" to rsp.data,
                    "xid" to (rsp.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
        }
        return rsp
    }

    private fun handleError(
        e: Throwable,
        stackTrace: String,
    ): BaseModel<Any> {
        var fxId: String? = null
        var errorBody: String? = null
        if (e is HttpException) {
            // Only a 401 touches the token; other HTTP errors go straight to header and body
            // capture.
            if (e.code() == 401) {
                with(TokenManager) {
                    // Inside the recent-refresh window, a 401 may belong to a request sent before
                    // the refresh, so invalidation depends on the checks below.
                    if (isRecentlyRefreshed()) {
                        if (isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace,
                                    ),
                            )
                        } else {
                            // 宽限期内：校验请求携带的 token 是否为当前 token
                            val requestToken =
                                e
                                    .response()
                                ?.raw()
                                ?.request
                                ?.header("Authorization")
                                ?.removePrefix("Bearer ")
                            // Only a 401 for the token still held invalidates it: a request sent
                            // with token A after the switch to token B is logged and ignored.
                            if (requestToken == getToken()) {
                                invalidateToken()
                            } else {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                            "msg" to "宽限期内收到旧请求的401，已忽略",
                                            "stackTrack" to stackTrace,
                                        ),
                                )
                            }
                        }
                    } else {
                        // Outside the window, every 401 invalidates the token.
                        invalidateToken()
                    }
                }
            }
            fxId = e.response()?.headers()?.get("x-tid")
            try {
                errorBody =
                    e.response()?.errorBody()?.source()?.use {
                        val buffer = Buffer()
                        val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                        // Reads once, capped at 8 KiB. A length of 100 asks for 100 bytes, 20000
                        // is cut to 8192, and a negative length also asks for 8192. A single read
                        // may return fewer bytes than asked.
                        it.read(buffer, if (contentLength >= 0) minOf(8 * 1024L, contentLength) else 8 * 1024L)
                        buffer.readUtf8()
                    }
            } catch (e: Exception) {
                // 读取失败时不记录响应体
            }
        }
        // Non-HTTP throwables log an empty string as e.code.
        val errorCode = if (e is HttpException) e.code() else ""
        val apiException = ApiException.fromThrowable(e)
        val baseModelEntity = apiException.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                    "phase" to 1,
                    "exception" to e::class.java.simpleName,
                    "e.code" to errorCode,
                    "code" to baseModelEntity.code,
                    "msg" to baseModelEntity.msg,
                    "httpMsg" to errorBody,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                    "xid" to (fxId ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
            ignore = true,
        )
        return baseModelEntity
    }
}
