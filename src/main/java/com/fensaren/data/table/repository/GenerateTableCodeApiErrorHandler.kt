/*
 * Wraps the generate-table-code request so that callers (unless cancelled) always get a BaseModel
 * back and every failure is reported to NetLogger. The public suspend function runs the request. It
 * sends any thrown error to handleGenerateTableCodeError, and it reports a nonzero business code
 * itself before returning the response unchanged. The private handler first applies the 401 token
 * rules through TokenManager. It then collects the x-tid header and a capped slice of the error
 * body, and finally converts the exception through ApiException into the response it returns.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.GenerateTableCodeModel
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
 * 生成桌码接口的错误处理，始终返回 BaseModel
 * phase：0 网络断开 / 1 请求异常 / 2 业务错误码非 0
 */
internal suspend fun generateTableCodeWithErrorHandling(
    stackTrace: String,
    repository: TableRepository,
    params: Map<String, Any?>
): BaseModel<GenerateTableCodeModel> {
    val response = try {
        // When NetworkUtils.isConnected() returns false, the phase 0 report is sent before anything is
        // thrown, and whatever is thrown other than cancellation lands in the catch below, so
        // generateTableCode is not called.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        repository.tableApi.generateTableCode(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // This return leaves the whole function from inside the try expression, so the phase 2
        // check below only sees a response that arrived without an exception.
        return handleGenerateTableCodeError(e, stackTrace)
    }
    // A response with a nonzero code is still returned as it is; the only change is an added
    // report.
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

private fun handleGenerateTableCodeError(
    e: Throwable,
    stackTrace: String
): BaseModel<GenerateTableCodeModel> {
    val isHttpException = e is HttpException
    // Errors that are not HttpException skip header and body extraction and get Pair(null, null).
    val (exceptionXid, httpMsg) = (e as? HttpException)?.let { httpException ->
        if (httpException.code() == 401) {
            val tm = TokenManager
            // Just after a token refresh, a 401 may belong to a request sent with the old token.
            // It is ignored while TokenManager reports retrying, or when the request's Bearer
            // token differs from the current one, such as request "a" against current "b". Only a
            // matching token is invalidated.
            if (tm.isRecentlyRefreshed()) {
                if (tm.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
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
                tm.invalidateToken()
            }
        }
        val xid = httpException.response()?.headers()?.get("x-tid")
        val errorBodyString = try {
            httpException.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = httpException.response()?.errorBody()?.contentLength() ?: 0L
                // Reads at most 8192 bytes: a length of 20000 gives 8192, a length of 300 gives
                // 300, and an unknown length of -1 also gives 8192.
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
    val errorResponse = apiError.toResponse<GenerateTableCodeModel>()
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
