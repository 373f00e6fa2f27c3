/*
 * Sends the params map to repository.printerApi.queryPrintContent and returns the server's
 * BaseModel. On any failure other than cancellation it returns a BaseModel built by ApiException,
 * so no exception escapes. The token handling for 401 and the phase-numbered "apiError" logging
 * follow the same steps as handleCustomCurrencySymbolApiError; only the request and the data type
 * differ.
 */
package com.fensaren.data.printer.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer

internal suspend fun handleQueryPrintContentApiError(
    repository: PrinterRepository,
    params: Map<String, Any>,
    stackTrace: String
): BaseModel<Map<String, Any>> {
    val resp = try {
        if (NetworkUtils.isConnected().not()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            throw java.net.ConnectException("Network disconnect")
        }

        repository.printerApi.queryPrintContent(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is retrofit2.HttpException && e.code() == 401) {
            // A 401 from a request sent with an outdated token is ignored while a token refresh is recent
            if (TokenManager.isRecentlyRefreshed()) {
                // While TokenManager reports a retry in progress, the 401 is only logged. The
                // token is left untouched, and the token the request carried is never checked.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    val tin = e.response()?.raw()?.request?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    if (tin != TokenManager.getToken()) {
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

        // The server's x-tid header becomes the log entry's xid when present. Otherwise
        // IdGenerator.newId() supplies a fresh one, so every phase-1 entry carries an id.
        val xTid = (e as? retrofit2.HttpException)?.response()?.headers()
            ?.get("x-tid")
        // Reads at most 8 KiB of the error body
        val httpMsg = try {
            (e as? retrofit2.HttpException)?.response()?.errorBody()?.source()?.use { src ->
                Buffer().also { buf ->
                    val len = (e as retrofit2.HttpException).response()?.errorBody()?.contentLength() ?: 0L
                    // A known content length caps the read at min(8192, len): 300 bytes reads 300,
                    // and 20000 reads 8192. An unknown length (-1) reads up to 8192. Any failure
                    // while reading leaves httpMsg null instead of interrupting error handling.
                    src.read(buf, if (len >= 0) minOf(8192L, len) else 8192L)
                }.readUtf8()
            }
        } catch (_: Exception) {
            null
        }
        // Every Throwable other than cancellation, including non-HTTP ones, goes through
        // ApiException.from. Its type name is logged next to the converted code and message, so the
        // log records the failure category.
        val apiEx = ApiException.fromThrowable(e)
        val notifyResp = apiEx.toResponse<Map<String, Any>>()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to ((e as? retrofit2.HttpException)?.code() ?: ""),
                "code" to notifyResp.code,
                "msg" to notifyResp.msg,
                "httpMsg" to httpMsg,
                "type" to apiEx.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )

        return notifyResp
    }

    // A response with code 0 returns without logging. Any other code, even on a completed request,
    // is logged at phase 2 with its reason and data, then returned unchanged.
    if (resp.code != 0) {
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to resp.code,
                "msg" to resp.msg,
                "reason" to resp.reason,
                "data" to resp.data,
                "xid" to (resp.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
    }

    return resp
}
