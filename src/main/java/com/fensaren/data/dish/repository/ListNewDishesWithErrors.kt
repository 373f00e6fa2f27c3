/*
 * Fetches the new-dish list and never lets a failure escape (only cancellation is rethrown): being
 * offline, HTTP errors and any other throwable all come back as a BaseModel<NewDishModel> built by
 * ApiException. Logging follows three phases: 0 before an offline throw, 1 for any caught error,
 * and 2 when a successful body carries a non-zero code. A 401 is screened against TokenManager so
 * that a response to an older token does not invalidate the current one.
 */
package com.fensaren.data.dish.repository

import com.blankj.utilcode.util.NetworkUtils
import dish.api.DishApi
import com.fensaren.export_db.entity.NewDishModel
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun listNewDishesWithErrors(
    api: DishApi,
    stackTrace: String,
    params: Map<String, @JvmSuppressWildcards Any>
): BaseModel<NewDishModel> {
    val model = try {
        // 在发起网络请求前，检查网络是否可用
        if (!NetworkUtils.isConnected()) {
            // After this phase 0 entry, the throw below is caught by the catch of this same try,
            // which logs phase 1 and converts the error.
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // 网络断开时抛出 ConnectException，确保走到统一的错误转换逻辑
            throw ConnectException("Network disconnect")
        }
        api.listNewDishes(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 当收到401时，优先调用全局管理器处理令牌
        if (e is HttpException && e.code() == 401) {
            // A recent refresh means this 401 may answer a request made with the previous token,
            // so the token is not invalidated blindly. Without a recent refresh, it is invalidated
            // directly.
            if (TokenManager.isRecentlyRefreshed()) {
                // If a retry is running, the 401 is logged and otherwise ignored.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    // Reads the token sent with the failed request by removing the "Bearer "
                    // prefix. If there is no header, the value is null and the 401 is treated as
                    // stale whenever a current token exists.
                    val requestToken = e.response()?.raw()?.request
                        ?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    // Only a match with the token still held triggers invalidation. Sent "t2" with
                    // current "t2" invalidates; sent "t1" with current "t2" is ignored.
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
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

        // The x-tid response header is logged as xid, falling back to a new IdGenerator id.
        val xid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val httpMsg =
            if (e is HttpException) {
                try {
                    e.response()?.errorBody()?.source()?.use { source ->
                        // read at most 8KiB as string
                        val buffer = okio.Buffer()
                        // Bounds the read to the declared length or 8192 bytes, whichever is
                        // smaller: 500 reads 500, 10000 reads 8192. An unknown length of -1 reads
                        // up to 8192.
                        val length = (e.response()?.errorBody()?.contentLength() ?: 0L).let { len ->
                            if (len >= 0) minOf(8192L, len) else 8192L
                        }
                        source.read(buffer, length)
                        buffer.readUtf8()
                    }
                } catch (e: Exception) {
                    // Any failure while reading the body leaves httpMsg null.
                    null
                }
            } else {
                null
            }
        // Maps the throwable to a typed ApiException, whose toResponse result replaces the error
        // for the caller and skips the phase 2 check.
        val apiEx = ApiException.fromThrowable(e)
        val resp = apiEx.toResponse<NewDishModel>()
        // 统一记录HTTP错误日志
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to resp.code,
                "msg" to resp.msg,
                "httpMsg" to httpMsg,
                "type" to apiEx.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to ((xid) ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return resp
    }
    // Business error (HTTP 2xx but code != 0) 也记录日志
    if (model.code != 0) {

        // A business error is logged, but the body is still returned as received.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to ((model.xid) ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return model
}
