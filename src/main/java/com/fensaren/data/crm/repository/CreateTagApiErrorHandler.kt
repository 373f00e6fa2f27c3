/*
 * Calls the create-tag endpoint through repository.crmApi and hands back a BaseModel in every case
 * rather than letting an exception but coroutine cancellation escape. Each failure is written to
 * NetLogger under "apiError" together with the caller's stackTrace. A false result from
 * NetworkUtils.isConnected() logs phase 0 before any call is made. A reply with a nonzero code is
 * logged as phase 2 but returned unchanged. Any other Throwable reaches the catch block, which
 * first settles token state on a 401, then logs phase 1 and returns the model built from
 * ApiException.fromThrowable(e).toResponse<Any>().
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import java.net.ConnectException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 创建标签请求的错误处理
 * phase: 0 网络断开、1 请求异常、2 业务错误码
 * */
suspend fun createTagApiErrorHandler(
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
            // Whatever this line throws is caught below, so the offline case leaves a phase 0
            // entry followed by a phase 1 entry, and ends with an error model.
            throw ConnectException("Network disconnect")
        }

        val response: BaseModel<Any> = repository.crmApi.createCustomerTag(params)

        // Only code 0 counts as success; any other code is logged, but the reply is still returned
        // as is, so callers must check code themselves.
        if (response.code != 0) {
            // If the reply has no xid, a fresh IdGenerator id is logged instead, so every entry
            // carries some id.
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
            // Within the recent-refresh window, a 401 may come from a request sent with an older
            // token, so the token is cleared only when the rejected request used the current one.
            // Outside the window, any 401 clears it.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf(
                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                        "stackTrack" to stackTrace
                    ))
                } else {
                    // The token comes from the failed request's Authorization header with "Bearer
                    // " removed. A missing header gives null, which counts as a mismatch unless
                    // getToken() also returns null.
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
            // The phase 1 trace id is read from the "x-tid" response header; a non-HTTP failure or
            // an absent header falls back to a new IdGenerator id.
            xid = e.response()?.headers()?.get("x-tid")
            errorBody = try {
                // 读取响应体
                e.response()?.errorBody()?.let { body ->
                    body.source().use { source ->
                        val buffer = Buffer()
                        // A single read pulls at most bufferSize bytes. A length of 20000 gives
                        // 8192, a length of 300 gives 300, and an unknown length (-1) gives 8192.
                        // The read may return fewer bytes, so the logged excerpt can be shorter.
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
                // A failure while reading the body only loses the excerpt; logging and the
                // returned model are unaffected.
                null
            }
        }
        // The same model that is logged here is returned to the caller, so its code and msg are
        // what the caller sees.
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
