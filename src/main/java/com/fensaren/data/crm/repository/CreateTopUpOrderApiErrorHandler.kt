/*
 * Sends the create-top-up-order request through repository.crmApi and always returns a BaseModel,
 * converting every failure into one; a cancellation is rethrown. Failures are logged to NetLogger
 * under "apiError" with the caller's stackTrace. Before the request, a false
 * NetworkUtils.isConnected() logs phase 0. A reply whose code is not 0 is logged as phase 2 and
 * still passed back untouched. In the catch block, a 401 first updates TokenManager state, then
 * phase 1 is logged with the HTTP status, a body excerpt and a trace id, and
 * ApiException.fromThrowable(e).toResponse<Any>() becomes the result.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import kotlin.coroutines.cancellation.CancellationException
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException

/**
 * 创建充值订单请求的错误处理
 * phase: 0 网络断开、1 请求异常、2 业务错误码
 * */
suspend fun createTopUpOrderApiErrorHandler(
    stackTrace: String,
    repository: CRMRepository,
    params: Map<String, Any?>,
): BaseModel<Any> {
    return try {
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
            // Anything thrown here lands in the catch block, so being offline produces both a
            // phase 0 and a phase 1 entry and returns an error model.
            throw ConnectException("Network disconnect")
        }

        val response: BaseModel<Any> = repository.crmApi.createTopUp(params)

        // A nonzero code is not treated as an exception. The reply is returned as is after
        // logging, and the caller must inspect code.
        if (response.code != 0) {
            // When response.xid is null, a newly generated id is logged in its place.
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

        response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 如果 e 是 HttpException 且是 401，执行 Token 清理逻辑
        if (e is HttpException && e.code() == 401) {
            // After a recent refresh, a 401 can belong to a request made with the previous token.
            // The token is invalidated only if the rejected request carried the current token,
            // while a 401 outside that window always invalidates it.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf(
                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                        "stackTrack" to stackTrace
                    ))
                } else {
                    // A request without an Authorization header gives null here, which compares as
                    // different from the current token unless getToken() also returns null.
                    val failedToken = e.response()?.raw()?.request?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    if (failedToken != TokenManager.getToken()) {
                        // Token 不匹配：这是旧请求发来的 401，应该被忽略
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "宽限期内收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        // Token 匹配：这是新 Token 真的过期了
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        var xid: String? = null
        var errorBody: String? = null
        if (e is HttpException) {
            // The "x-tid" header supplies the phase 1 trace id. When it is missing, or the failure
            // is not an HttpException, a new IdGenerator id is used.
            xid = e.response()?.headers()?.get("x-tid")
            errorBody = try {
                // 读取响应体
                e.response()?.errorBody()?.let { body ->
                    body.source().use { source ->
                        val buffer = Buffer()
                        // The read is capped at 8192 bytes. A known length of 500 reads up to 500
                        // bytes, 50000 reads up to 8192, and -1 (unknown) reads up to 8192. A
                        // single read may return less.
                        val bufferSize = if (body.contentLength() >= 0) {
                            minOf(8192L, body.contentLength())
                        } else {
                            8192L // 最多读取前 8KB
                        }
                        source.read(buffer, bufferSize)
                        buffer.readUtf8()
                    }
                }
            } catch (e: Exception) {
                // Errors while reading the body only drop the excerpt; the handler still logs and
                // returns.
                null
            }
        }
        // The resulting model is both logged and returned, so the logged code and msg match what
        // the caller receives.
        val apiError = ApiException.fromThrowable(e)
        val errorBaseModel = apiError.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) {
                    e.code()
                } else {
                    ""
                },
                "code" to errorBaseModel.code,
                "msg" to errorBaseModel.msg,
                "httpMsg" to errorBody,
                "type" to apiError.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        errorBaseModel
    }
}
