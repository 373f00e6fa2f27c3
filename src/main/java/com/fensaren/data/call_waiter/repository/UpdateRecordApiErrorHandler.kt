/*
 * Sends an update through updateRecord(params) and returns a BaseModel rather than throwing,
 * unless cancelled. execute() calls the API inside a try, and handleFailure gets anything else
 * thrown, including the ConnectException execute() throws itself when NetworkUtils.isConnected()
 * returns false. handleFailure may invalidate the shared TokenManager token on a 401, then turns
 * the throwable into an error model through ApiException. Every problem logs under "apiError" with
 * phase 0 before the request, 1 for thrown failures and 2 for a returned code other than 0.
 */
package com.fensaren.data.call_waiter.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException
import okio.Buffer
import retrofit2.HttpException

/**
 * 统一 API 错误处理 - 更新记录
 *
 * 使用方式：在 suspend 函数中直接构造并 execute()。
 * 错误日志由内部自动处理，调用方无需关心。
 */
internal class UpdateRecordApiErrorHandler(
    private val stackTrace: String,
    private val params: Map<String, Any>
) {
    /**
     * A code other than 0 is logged but not converted into a failure, so callers still have to
     * check code on the result.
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
                // Raised inside the try so the disconnected case flows into the same catch and
                // handleFailure as a failed request.
                throw ConnectException("Network disconnect")
            }
            val api = FenveTixRepository.api
            api.updateRecord(params)
        } catch (e: Throwable) {
            // Cancellation is rethrown; every other failure of updateRecord comes back as an error
            // model.
            if (e is CancellationException) throw e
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
     * Token handling and logging are side effects here; the caller sees only the model from
     * ApiException.toResponse().
     */
    private fun handleFailure(e: Throwable): BaseModel<Any> {
        if (e is HttpException && e.code() == 401) {
            // On a 401 with a recent refresh, a retry in progress means the 401 is only logged;
            // otherwise the token is invalidated only when the request sent the current token;
            // with no recent refresh, it is invalidated at once.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // Strips "Bearer " so the header value can be compared with
                    // TokenManager.getToken(); a missing header gives null.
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
                    // Caps the read at 8192 bytes: Content-Length 300 gives 300, 20000 gives 8192,
                    // and an unknown -1 gives 8192.
                    source.read(buffer, minOf(8192L, if (length >= 0) length else 8192L))
                    httpMsg = buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A read failure just leaves httpMsg null, and the error model is still built and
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
