/*
 * Fetches table status counts for a shop through tableApi and returns a BaseModel in every case,
 * converting thrown failures other than cancellation into an error model. Three logging phases
 * share the caller's stackTrace: phase 0 when offline, phase 1 for any thrown failure, and phase 2
 * for a normal response whose code is not 0. A 401 may also invalidate TokenManager's token.
 */
package com.fensaren.data.table.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.table.model.TableStatusListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

/**
 * stackTrace is copied unchanged into every log entry this function writes.
 */
internal suspend fun TableRepository.queryTableStatusCount(stackTrace: String, shopId: String): BaseModel<TableStatusListModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true,
            )
            // Throwing here sends the offline case into the catch below, so it is also converted
            // to an error model and logged with phase 1.
            throw ConnectException("Network disconnect")
        } else {
            tableApi.getTableStatusStatistic(shopId)
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            // Within the recent-refresh window, a 401 may answer a request sent with an older
            // token. The token is therefore invalidated only when the rejected request carried the
            // current one.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace),
                    )
                } else if (e.response()?.raw()?.request?.header("Authorization")?.let { it.removePrefix("Bearer ") } == TokenManager.getToken()) {
                    // Reached only when the failed request's header value, after R0, equals
                    // TokenManager.getToken().
                    TokenManager.invalidateToken()
                } else {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace),
                    )
                }
            } else {
                // Outside the window, every 401 invalidates the token.
                TokenManager.invalidateToken()
            }
        }

        val xTid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val httpMsg = try {
            (e as? HttpException)?.response()?.errorBody()?.source()?.use {
                Buffer().apply {
                    val contentLength = (e as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes of the error body. A length of 300 reads 300, while
                    // 20000 or an unknown -1 reads 8192.
                    val validLength = contentLength.takeIf { l -> l >= 0 }?.let { l -> min(8192L, l) } ?: 8192L
                    it.read(this, validLength)
                }.readUtf8()
            }
        } catch (ex: Exception) {
            // A body that cannot be read leaves httpMsg null and does not break the error path.
            null
        }

        val exception = ApiException.fromThrowable(e)
        val apiError = exception.toResponse<TableStatusListModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to apiError.code,
                "msg" to apiError.msg,
                "httpMsg" to httpMsg,
                "type" to exception.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true,
        )

        // Returning from the catch exits the function, so the phase-2 block below runs only for
        // responses the API returned normally.
        return apiError
    }.also { it ->
        it.takeIf { it.code != 0 }?.let { result ->
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to result.code,
                    "msg" to result.msg,
                    "reason" to result.reason,
                    "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
        }
    }
}
