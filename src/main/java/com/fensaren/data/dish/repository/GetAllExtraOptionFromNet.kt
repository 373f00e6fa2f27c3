/*
 * Calls listExtraOptions on DishRepository's API and converts every Throwable but a
 * cancellation, which is rethrown, into a BaseModel result. A phase-0 log precedes the request
 * whenever the gate call returns false. Caught errors may invalidate the cached token on a 401,
 * have up to 8192 bytes of their error body captured, and are mapped through ApiException into the
 * returned model after a phase-1 log. Bodies that arrive normally but carry a code other than 0 get
 * a phase-2 log and are still returned unchanged. The stackTrace argument is attached to each
 * entry.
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

private suspend fun getAllExtraOptionFromNet(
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
            // Thrown inside the try so that the catch handles this case the same way it handles a
            // failed call.
            throw ConnectException("Network disconnect")
        }
        val api = DishRepository.getApi()
        api.listExtraOptions(map)
    } catch (exception: Throwable) {
        if (exception is CancellationException) throw exception
        // Any status other than 401 leaves the token alone. Outside the refresh grace period, a
        // 401 always invalidates the token.
        if (exception is HttpException && exception.code() == 401) {
            if (com.fensaren.project_common.net.TokenManager.isRecentlyRefreshed()) {
                // While a retry is underway, a 401 is only logged and the token is kept.
                if (com.fensaren.project_common.net.TokenManager.isRetrying()) {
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
                    val currentTokenInCache = com.fensaren.project_common.net.TokenManager.getToken()
                    
                    // The token is kept unless the request's Authorization value, with "Bearer "
                    // removed, equals the cached token. For example, a 401 for a request signed
                    // with the old token after a refresh to a new one is ignored. A missing header
                    // gives null, which differs from any non-null cached token.
                    if (currentRequestToken != currentTokenInCache) {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        com.fensaren.project_common.net.TokenManager.invalidateToken()
                    }
                }
            } else {
                com.fensaren.project_common.net.TokenManager.invalidateToken()
            }
        }

        val tid = (exception as? HttpException)?.response()?.headers()?.get("x-tid")
        val errStr = try {
            (exception as? HttpException)?.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength =
                    (exception as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
                // The read length is capped at 8192. A missing body reports 0 and reads nothing,
                // and a negative length means unknown and asks for 8192. Exceptions here only null
                // out errStr.
                source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                buffer.readUtf8()
            }
        } catch (ignored: Exception) {
            null
        }

        val ae = ApiException.fromThrowable(exception)
        val response = ae.toResponse<AllExtraOptionModel>()

        // Prefers the server's x-tid header as xid so this entry can be matched with server logs,
        // and generates an id when the header is absent.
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
        // This is a return from the function rather than the try expression's value, so phase-2
        // logging is skipped for mapped errors.
        return response
    }.apply {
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
