/*
 * Calls the split-bill edit endpoint and hands back a BaseModel, so callers get failures as a
 * response value rather than an exception; only coroutine cancellation is rethrown. A connectivity
 * check runs first. Any other thrown error then goes through 401 handling against TokenManager, has
 * its trace id and a capped slice of its error body pulled out, and is mapped by ApiException into
 * the returned model. Logs carry phase 0 when offline, 1 for a caught error and 2 for a normal
 * reply with a non-zero code.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.BillSplitResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CheckoutRepository.saveSplitBillImpl(
    stackTrace: String,
    params: Map<String, String>
): BaseModel<BillSplitResultModel> {
    return try {
        // Offline, the request is never sent; the thrown exception lands in this function's
        // own catch, so it is also logged at phase 1 and mapped like a network error.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw java.net.ConnectException("Network disconnect")
        } else {
            checkoutApi.editSplitBill(params)
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // A 401 from a request sent with an outdated token is ignored instead of invalidating the session
        if (e is HttpException && e.code() == 401) {
            // Outside the recent-refresh window every 401 invalidates the token; inside it, the
            // 401 is ignored while a retry runs or when the request carried a different token.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    // A missing header gives null, which differs from any non-null current token,
                    // so that 401 is ignored.
                    val token = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (token != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // For non-HTTP errors xid stays null and the log uses a generated id instead.
        val xid = e.takeIf { it is HttpException }?.let { (it as HttpException).response()?.headers()?.get("x-tid") }
        val errorBody =
            e.takeIf { it is HttpException }?.let {
                try {
                    (it as HttpException).response()?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        val contentLength = it.response()?.errorBody()?.contentLength() ?: 0L
                        // Reads at most 8192 bytes: a length of 20000 reads 8192, a length of 500
                        // reads 500, and an unknown length of -1 reads up to 8192.
                        source.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (ex: Exception) {
                    null
                }
            }
        val error = ApiException.fromThrowable(e)
        val response = error.toResponse<BillSplitResultModel>()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to errorBody,
                "type" to error.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returns from the whole function, so the also block below runs only when the API call
        // itself returned.
        return response
    }.also {
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
