/*
 * Loads the staff on an ongoing shift for a shop and never lets an error escape (only cancellation
 * is rethrown): every failure becomes a BaseModel built by ApiException. The flow runs in order:
 * precheck, service call, a 401 check that may invalidate the shared token, capture of at most 8192
 * bytes of error body, then one log entry and the converted result. Replies that arrive with a
 * nonzero code are logged but passed through.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.OnGoingShiftStaffModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.onGoingShiftStaffsApiErrorHandler(stackTrace: String,shopId: String): BaseModel<OnGoingShiftStaffModel> {
    val response = try {
        // A false result from NetworkUtils.isConnected() logs phase 0, then throws a
        // ConnectException into the catch below, so it is logged again as phase 1.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        shopApi.getOnGoingShiftStaffs(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // A 401 only invalidates the token when it cannot be explained by a pending PIN login
        // or by a request that was sent with an older token.
        if (e is HttpException && e.code() == 401) {
            // Example: after a recent refresh with no retry pending, a request sent with token A
            // while the current token is B is ignored; if it was sent with B, the token is
            // invalidated.
            val shouldLogout = when {
                !TokenManager.isRecentlyRefreshed() -> true

                TokenManager.isRetrying() -> {
                    NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略","stackTrack" to stackTrace))
                    false
                }

                else -> {
                    val sentToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")

                    if (sentToken == TokenManager.getToken()) {
                        true
                    } else {
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略","stackTrack" to stackTrace))
                        false
                    }
                }
            }
            if (shouldLogout) {
                TokenManager.invalidateToken()
            }
        }

        // The server's x-tid header becomes the logged xid; non-HTTP errors or a missing header
        // get a generated id instead.
        val xTid = if (e is HttpException) e.response()?.headers()?.get("x-tid") else null
        // Reads at most 8 KB of the error body for logging
        val errorBody = if (e is HttpException) {
            try {
                // use closes the error body source after reading, even if the read fails; any
                // exception leaves errorBody null.
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // A -1 length means unknown, so 8192 is used; known lengths are capped at
                    // 8192, for example 500 stays 500.
                    val peekLimit = (e.response()?.errorBody()?.contentLength() ?: 0L).let { if (it >= 0) minOf(8192L, it) else 8192L }
                    source.read(buffer, peekLimit)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) { null }
        } else null
        val apiException = ApiException.fromThrowable(e)
        val ex = apiException.toResponse<OnGoingShiftStaffModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to ex.code,
                "msg" to ex.msg,
                "httpMsg" to errorBody,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return ex
    }
    // A code of 0 counts as success and is returned without logging.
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
