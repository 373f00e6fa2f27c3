/*
 * Fetches the bar tab list through repository.api, following the same flow as bar tab creation,
 * and produces a BarTabListModel unless cancelled. A false NetworkUtils.isConnected() is logged as
 * phase 0 and raised as a ConnectException, so it takes the failure branch. On success, a nonzero
 * code is logged as phase 2 while the model passes through. On failure, the 401 handling may
 * invalidate the token in TokenManager, and the throwable is then converted through ApiException
 * and logged as phase 1.
 */
package com.fensaren.data.bar_tab.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.bar_tab.model.BarTabListModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun getBarTabListWithErrorHandling(
    stackTrace: String,
    repository: BarTabRepository,
    params: Map<String, Any?>
) = runCatching {
    // 前置检查
    if (!NetworkUtils.isConnected()) {
        "Network disconnect".let {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to it,
                    "stackTrace" to stackTrace
                ), ignore = true
            )
            // The throw is caught by the surrounding runCatching, so this case is handled by
            // getOrElse rather than reaching the caller.
            throw ConnectException("Network disconnect")
        }
    }
    repository.jalleTix.listBarTabs(params)
}.onSuccess { model ->
    if (model.code != 0) {
        // This only logs. The model with the nonzero code is still what the function returns.
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
    }
    }.getOrElse {it->
    if (it is CancellationException) throw it
    if (it is HttpException) {
        // A 401 from a request sent with an outdated token is ignored while a refresh or PIN login is in progress
        if (it.code() == 401) {
            // A 401 that arrives shortly after a refresh may belong to an older request, so the
            // checks below decide whether to invalidate. Any other 401 invalidates right away.
            if (TokenManager.isRecentlyRefreshed()) {
                // During a PIN login retry, the 401 is logged and ignored whatever token it was
                // sent with.
                if (TokenManager.isRetrying()) {
                    "PIN登录进行中收到旧请求的401，已忽略".let {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to it,
                                "stackTrack" to stackTrace
                            )
                        )
                    }
                } else {
                    // The token is dropped only if the failed request carried the current token. A
                    // request sent with an older token, or with no Authorization header at all,
                    // gets its 401 logged and ignored.
                    if (it.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ") != TokenManager.getToken()) {
                        "宽限期内收到旧请求的401，已忽略".let {
                            NetLogger.writeLog(
                                "Exception", mapOf(
                                    "msg" to it,
                                    "stackTrack" to stackTrace
                                )
                            )
                        }
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
    }

    // The value is null for non-HTTP failures or a missing x-tid. In that case the log uses a
    // generated id.
    val xid = (it as? HttpException)?.response()?.headers()?.get("x-tid")
    val httpMsg = if (it is HttpException) {
        try {
            // At most 8192 bytes are read once. A length of 5000 reads 5000, 9000 reads 8192, a
            // negative length reads up to 8192, and a null length reads 0 and yields an empty
            // string.
            it.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength =
                    it.response()?.errorBody()?.contentLength() ?: 0L
                source.read(
                    buffer, if (contentLength >= 0) minOf(
                        8192L, contentLength
                    ) else 8192L
                )
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            // If reading throws, httpMsg stays null and the error conversion continues.
            null
        }
    } else null
    // The classified exception supplies both the logged type name and the model returned to the
    // caller.
    val apiException = ApiException.fromThrowable(it)

    apiException.toResponse<BarTabListModel>().also { model ->
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to it.javaClass.simpleName,
                "e.code" to ((it as? HttpException)?.code() ?: ""),
                "code" to model.code,
                "msg" to model.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (it.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
    }
}
