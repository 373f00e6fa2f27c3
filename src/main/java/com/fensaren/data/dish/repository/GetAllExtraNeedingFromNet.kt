/*
 * Requests the extra-option list through DishRepository's API with the given query map and turns
 * failures into a BaseModel instead of throwing them. A gate call runs first, and when it yields
 * false a phase-0 log is written before any request. A cancellation is rethrown; any other
 * Throwable goes through 401 token handling, error-body capture and ApiException mapping, and is
 * then logged as phase 1 and returned. A normally returned body whose code is not 0 is logged as
 * phase 2. Every log entry carries the caller's stackTrace.
 */
package com.fensaren.data.dish.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.dish.model.AllExtraOptionModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

private suspend fun getAllExtraNeedingFromNet(
    stackTrace: String,
    map: Map<String, Any?>
): BaseModel<AllExtraOptionModel> {
    return try {
        val isConnected = NetworkUtils.isConnected()
        if (!isConnected) {
            NetLogger.writeLog(
                "apiError", mapOf<String, Any?>(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Whatever this throws lands in the catch below, so this case shares the
            // failed-request mapping and logging.
            throw ConnectException("Network disconnect")
        }
        val api = DishRepository.getApi()
        api.listExtraOptions(map)
    } catch (exception: Throwable) {
        if (exception is CancellationException) throw exception
        // Only a 401 touches the token: during the isRecentlyRefreshed window it is ignored while
        // isRetrying, and otherwise the token is invalidated only if the request carried the
        // cached one.
        if (exception is HttpException && exception.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    // Check if we should invalidate the token
                    // Only invalidate if the current request was made with the current token
                    val currentRequestAuth = exception.response()?.raw()?.request?.header("Authorization")
                    val currentRequestToken = currentRequestAuth?.removePrefix("Bearer ")
                    val currentTokenInCache = TokenManager.getToken()
                    
                    // Example: the request was sent with token A and the cache now holds B, so the
                    // 401 is stale and only logged.
                    if (currentRequestToken != currentTokenInCache) {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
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

        val tid = (exception as? HttpException)?.response()?.headers()?.get("x-tid")
        val errStr = try {
            (exception as? HttpException)?.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength =
                    (exception as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
                // Reads at most 8192 bytes: a 300-byte body asks for 300, a 20000-byte body asks
                // for 8192, and an unknown length of -1 also asks for 8192; a failed read leaves
                // errStr null.
                source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                buffer.readUtf8()
            }
        } catch (ignored: Exception) {
            null
        }

        val ae = ApiException.fromThrowable(exception)
        val response = ae.toResponse<AllExtraOptionModel>()

        NetLogger.writeLog(
            "apiError", mapOf<String, Any?>(
                "phase" to 1,
                "exception" to exception.javaClass.simpleName,
                "e.code" to if (exception is HttpException) exception.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to errStr,
                "type" to ae.type.name,
                "cause" to (exception.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returns from the whole function, so the apply block never sees mapped errors and never
        // logs them a second time.
        return response
    }.apply {
        // Reached only with a body from listExtraOptions; its own xid is logged when present,
        // otherwise a generated id is used.
        if (this.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to code,
                    "msg" to msg,
                    "reason" to reason,
                    "data" to data,
                    "xid" to (this.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
