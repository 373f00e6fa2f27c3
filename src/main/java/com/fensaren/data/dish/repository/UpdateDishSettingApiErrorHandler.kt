/*
 * Sends a DishUpdateStockModel through updateDishStock and returns a BaseModel rather than
 * throwing, except that a cancellation is rethrown. The precondition check and the call sit in one
 * try, so any Throwable is caught, may trigger token invalidation on a 401, is logged as phase 1
 * with the caller's stackTrace and is converted via ApiException. A normal reply whose code is not
 * 0 is logged as phase 2 and still returned.
 */
package com.fensaren.data.dish.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.dish.model.DishUpdateStockModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

suspend fun updateDishSettingApiErrorHandler(stackTrace: String, data: DishUpdateStockModel): BaseModel<Any> {
    val modelData = try {
        if (NetworkUtils.isConnected().not()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Throwing here instead of returning lets the offline case share the catch path's
            // conversion and logging.
            throw ConnectException("Network disconnect")
        }
        DishRepository.getApi().updateDishStock(data)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        var xTid: String? = null
        if (e is HttpException) {
            // Outside the recent-refresh window a 401 always invalidates the token; inside it, the
            // 401 is only logged when a retry is running or when it came from a request carrying a
            // token other than the current one.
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
                        // The token is taken from the request that actually failed, so it differs
                        // from getToken() when the token was replaced after the request was sent.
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
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { src ->
                    Buffer().run {
                        val len = e.response()?.errorBody()?.contentLength() ?: 0L
                        // Caps the logged body at 8192 bytes; a negative length, meaning unknown,
                        // uses the cap too. With use, the source is closed even if reading throws.
                        src.read(this, minOf(8192L, if (len >= 0) len else 8192L))
                        readUtf8()
                    }
                }
            } catch (ignored: Exception) {
                null
            }
        }
        val exception = ApiException.fromThrowable(e)
        val response = exception.toResponse<Any>()
        // The log is uploaded at once; x-tid from the error response is preferred as xid, and
        // without it IdGenerator supplies a new id so the entry still has one.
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
    // Reaching here means the call returned; a nonzero code is still a failure, logged with the
    // body's own xid when present.
    if (modelData.code != 0) {
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to modelData.code,
                "msg" to modelData.msg,
                "reason" to modelData.reason,
                "data" to modelData.data,
                "xid" to (modelData.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return modelData
}
