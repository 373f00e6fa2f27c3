/*
 * Runs the batchHandleRecords call for the given params and (unless cancelled) always returns a
 * BaseModel instead of throwing. execute() makes the call inside a try, and handleFailure receives
 * anything thrown, including the throw execute() raises itself when NetworkUtils.isConnected()
 * returns false. handleFailure turns the failure into an error model through ApiException, and on a
 * 401 it decides whether the shared TokenManager token gets invalidated. Every problem writes an
 * "apiError" entry with a phase: 0 before the request, 1 for thrown failures, 2 for a returned code
 * other than 0.
 */
package com.fensaren.data.call_waiter.repository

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
 * 统一 API 错误处理 - 批量处理记录
 *
 * 使用方式：在 suspend 函数中直接构造并 execute()。
 * 错误日志由内部自动处理，调用方无需关心。
 */
internal class BatchHandleRecordsApiErrorHandler(
    private val stackTrace: String,
    private val params: Map<String, Any>
) {
    /**
     * A code other than 0 is logged here but not treated as a failure, so the caller still has to
     * check code on the returned model.
     */
    suspend fun execute(): BaseModel<Any> {
        val response = try {
            // 网络断开检测：在真实网络请求前检查连通性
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
                // Thrown inside the try on purpose, so the disconnected case reaches the same
                // catch and handleFailure as a failed request.
                throw ConnectException("Network disconnect")
            }
            val api = FenveTixRepository.api
            api.batchHandleRecords(params)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Catching Throwable (cancellation is rethrown) means no failure of the call escapes
            // execute(); each one comes back as the error model from handleFailure.
            return handleFailure(e)
        }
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
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return response
    }

    /**
     * Token handling and logging happen before the ApiException conversion, and both happen only
     * as side effects; the caller receives just the returned model.
     */
    private fun handleFailure(e: Throwable): BaseModel<Any> {
        if (e is HttpException && e.code() == 401) {
            // On a 401 with a recent refresh, a retry in progress means the 401 is only logged;
            // without a retry, the token is invalidated only when the request's token equals
            // TokenManager.getToken(); with no recent refresh, it is invalidated at once.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // Removing the "Bearer " prefix makes the header comparable with the stored
                    // token; a missing header gives null, which goes through the same comparison.
                    val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // 请求携带的正是当前 Token，说明当前 Token 已失效
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // 非宽限期：直接使 Token 失效
                TokenManager.invalidateToken()
            }
        }
        var xTid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            xTid = e.response()?.headers()?.get("x-tid")
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val length = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Caps the read at 8192 bytes: a Content-Length of 300 gives a limit of 300,
                    // 20000 gives 8192, and an unknown length (-1) also gives 8192.
                    source.read(buffer, minOf(8192L, if (length >= 0) length else 8192L))
                    httpMsg = buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A failed body read only leaves httpMsg null; the error model is still built and
                // logged.
                httpMsg = null
            }
        }
        val aex = ApiException.fromThrowable(e)
        val errorResponse = aex.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to aex.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return errorResponse
    }
}
