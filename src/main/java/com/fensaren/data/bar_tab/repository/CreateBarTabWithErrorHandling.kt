/*
 * Calls the create-bar-tab endpoint through repository.api and returns a CreateBarTabResp on both
 * success and failure, instead of letting the caught throwable reach the caller; only a
 * cancellation is rethrown. The request runs inside runCatching. When NetworkUtils.isConnected() is
 * false, the code logs phase 0 and throws a ConnectException, so that case joins the failure path.
 * A response with a nonzero code is logged as phase 2 and returned unchanged. Any failure first
 * goes through the 401 token rules backed by TokenManager, then ApiException turns it into a
 * response model that is logged as phase 1.
 */
package com.fensaren.data.bar_tab.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.bar_tab.model.CreateBarTabResp
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun createBarTabWithErrorHandling(
    stackTrace:String,
    repository: BarTabRepository,
    params: Map<String, Any?>
)= runCatching {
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
            // Throwing inside runCatching sends this case to getOrElse below, where it is
            // converted and logged like any other failure.
            throw ConnectException("Network disconnect")
        }
    }
    repository.jalleTix.createBarTab(params)
}.onSuccess { model ->
    if (model.code != 0) {
        // A response that arrived with a nonzero code is only logged. onSuccess hands the same
        // result on to the caller. When the server sent no xid, an id from IdGenerator is logged
        // instead.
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
            // Within the recent-refresh window, a 401 may come from a request sent before the
            // token changed, so the token is not dropped unconditionally. Outside that window,
            // every 401 invalidates it.
            if (TokenManager.isRecentlyRefreshed()) {
                // While TokenManager reports a retry, every 401 is logged and ignored without
                // looking at which token the request carried.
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
                    // The Authorization header is compared with the current token after the Bearer
                    // prefix is removed. Only a 401 sent with the current token invalidates it. A
                    // missing header gives null, which differs from any non-null current token, so
                    // that 401 is ignored.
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

    // The x-tid value links the phase 1 log to the server side when it is present. Otherwise a
    // generated id is logged.
    val xid = (it as? HttpException)?.response()?.headers()?.get("x-tid")
    val httpMsg = if (it is HttpException) {
        try {
            // This is a single read of at most 8192 bytes, for logging only. Length 300 reads 300,
            // length 20000 reads 8192, and a negative (unknown) length also caps at 8192. A null
            // length becomes 0, so nothing is read and the result is an empty string. use closes
            // the source.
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
            // A read failure only leaves httpMsg null, so the conversion below still runs.
            null
        }
    } else null
    val apiException = ApiException.fromThrowable(it)

    // This model is the function's return value on failure, so callers get the same type as on
    // success.
    apiException.toResponse<CreateBarTabResp>().also { model ->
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
