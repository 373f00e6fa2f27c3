/*
 * Sends updateDishSetting and turns every outcome into a BaseModel, so callers check code instead
 * of catching. The precondition check and the call share one try. Any Throwable but a cancellation
 * (rethrown) reaches the catch,
 * which may invalidate the token on a 401, logs the error and returns ApiException's response. A
 * normal reply with a nonzero code is logged but returned unchanged.
 */
package com.fensaren.data.dish.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun updateDishDisplaySettingApiErrorHandler(stackTrace: String, params: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any> {
    val data = try {
        // When NetworkUtils.isConnected() is false the request is skipped, and the thrown
        // ConnectException sends this case through the same catch as other network failures.
        if (NetworkUtils.isConnected().not()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        DishRepository.getApi().updateDishSetting(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        var xTid: String? = null
        if (e is HttpException) {
            // Inside the recent-refresh window, the token is invalidated only when no retry is
            // under way and the token sent with the failed request still equals the current one,
            // so a late 401 from an older token cannot discard a new one.
            if (e.code() == 401) { // Unauthorized
                // 若同一时间内已刷新过可视为无效旧请求
                if (TokenManager.isRecentlyRefreshed()) {
                    // 进行Pin码登录中，不做任何操作
                    val isRetry = TokenManager.isRetrying()
                    if (isRetry) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            )
                        )
                    } else {
                        val tokenHeader =
                            e.response()?.raw()?.request?.header("Authorization")
                        val currentToken = tokenHeader?.let { it.removePrefix("Bearer ") }
                        if (currentToken != TokenManager.getToken()) {
                            // 不做任何处理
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
            xTid = e.response()?.headers()?.get("x-tid")
            // Reads at most 8192 bytes of the error body for the log; an unknown (negative) length
            // also caps at 8192, so a length of 20000 reads up to 8192 and a length of 300 reads
            // up to 300. Any read error just leaves httpMsg null.
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { src ->
                    Buffer().run {
                        val len = e.response()?.errorBody()?.contentLength() ?: 0L
                        src.read(this, minOf(8192L, if (len >= 0) len else 8192L))
                        readUtf8()
                    }
                }
            } catch (ignored: Exception) {
                null
            }
        }
        // Non-HTTP failures such as timeouts also get a response here; xid falls back to a new
        // IdGenerator id when no x-tid header came back.
        val exception = ApiException.fromThrowable(e)
        val response = exception.toResponse<Any>()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to exception.type.name,
                "cause" to e.cause?.let { it::class.java.simpleName }.toString(),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return response
    }
    // A nonzero code is a failure the server reported in a normal reply.
    if (data.code != 0) {
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to data.code,
                "msg" to data.msg,
                "reason" to data.reason,
                "data" to data.data,
                "xid" to (data.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return data
}
