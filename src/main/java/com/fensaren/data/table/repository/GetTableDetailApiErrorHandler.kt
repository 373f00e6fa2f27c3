/*
 * Calls the table order detail endpoint for an orderId and shopId and (unless cancelled) always
 * yields a BaseModel, whether the call succeeds, throws or returns a business error. Exceptions
 * from the request are turned into a response by handleGetTableDetailError. A response that arrives
 * with a nonzero code is reported and passed through. Each report carries the caller's stackTrace
 * and an xid, taken from the response or the x-tid header when present and otherwise produced by
 * IdGenerator.newId().
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.PhoneTableDetailModel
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
 * 获取桌台详情接口的错误处理，始终返回 BaseModel
 * phase：0 网络断开 / 1 请求异常 / 2 业务错误码非 0
 */
internal suspend fun getTableDetailWithErrorHandling(
    stackTrace: String,
    repository: TableRepository,
    orderId: String,
    shopId: String
): BaseModel<PhoneTableDetailModel> {
    val response = try {
        // If NetworkUtils.isConnected() is false, the disconnect is reported first, and the throw routes
        // control into the catch below instead of reaching getTableOrderDetail.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        repository.tableApi.getTableOrderDetail(orderId, shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Returning from inside the catch means a thrown error is never also reported as phase 2.
        return handleGetTableDetailError(e, stackTrace)
    }
    // Only a nonzero code triggers the report; the response goes back to the caller either way.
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

private fun handleGetTableDetailError(
    e: Throwable,
    stackTrace: String
): BaseModel<PhoneTableDetailModel> {
    val isHttpException = e is HttpException
    val (exceptionXid, httpMsg) = (e as? HttpException)?.let { httpException ->
        if (httpException.code() == 401) {
            val tm = TokenManager
            if (tm.isRecentlyRefreshed()) {
                if (tm.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // The Authorization header with its "Bearer " prefix removed is compared with
                    // the current token. A missing header counts as stale unless getToken() also
                    // returns null.
                    val requestToken = httpException.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    val currentToken = tm.getToken()
                    if (requestToken != currentToken) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        tm.invalidateToken()
                    }
                }
            } else {
                // Outside the grace period, any 401 invalidates the token, whichever token the
                // request used.
                tm.invalidateToken()
            }
        }
        val xid = httpException.response()?.headers()?.get("x-tid")
        val errorBodyString = try {
            // Any exception while reading the body gives null for httpMsg instead of escaping the
            // handler, and use closes the source afterwards.
            httpException.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = httpException.response()?.errorBody()?.contentLength() ?: 0L
                val bytesToRead = if (contentLength >= 0) {
                    minOf(8192L, contentLength)
                } else {
                    8192L
                }
                source.read(buffer, bytesToRead)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            null
        }
        Pair(xid, errorBodyString)
    } ?: Pair(null, null)
    val apiError = ApiException.fromThrowable(e)
    val errorResponse = apiError.toResponse<PhoneTableDetailModel>()
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to if (isHttpException) (e as HttpException).code() else "",
            "code" to errorResponse.code,
            "msg" to errorResponse.msg,
            "httpMsg" to httpMsg,
            "type" to apiError.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (exceptionXid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return errorResponse
}
