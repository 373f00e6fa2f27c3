/*
 * Fetches a shop's currency-symbol setting through repository.printerApi and (unless cancelled)
 * always returns a BaseModel instead of throwing. Any Throwable is caught and turned into a
 * response by ApiException. Each non-success path writes an "apiError" log entry whose "phase"
 * field shows where it happened: 0 before the request, 1 on an exception, 2 on a nonzero code. A
 * 401 may also invalidate the token held by TokenManager, depending on its refresh state. The
 * caller's stackTrace string is carried into every log entry.
 */
package com.fensaren.data.printer.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.PrintCurrencySymbolSetting
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer

internal suspend fun handleCustomCurrencySymbolApiError(
    repository: PrinterRepository,
    shopId: String,
    stackTrace: String
): BaseModel<PrintCurrencySymbolSetting> {
    val resp = try {
        // When NetworkUtils.isConnected() returns false, the request is never sent. A phase-0 entry is
        // logged, and whatever the throw below raises is caught by the same catch block, so this
        // case also ends as a converted response.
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

        repository.printerApi.getCurrencySymbolSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is retrofit2.HttpException && e.code() == 401) {
            // A 401 from a request sent with an outdated token is ignored while a token refresh is recent
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    // Compares the token the failed request carried, with its "Bearer " prefix
                    // removed, to the current token. If a request was sent with token A and a
                    // refresh then produced B, they differ, so the 401 is only logged. If they
                    // match, the current token itself was rejected and is invalidated.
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
                // Outside the recent-refresh window, every 401 invalidates the token without any
                // header comparison.
                TokenManager.invalidateToken()
            }
        }

        val xTid = (e as? retrofit2.HttpException)?.response()?.headers()
            ?.get("x-tid")
        // Reads at most 8 KiB of the error body
        val httpMsg = try {
            (e as? retrofit2.HttpException)?.response()?.errorBody()?.source()?.use { src ->
                Buffer().also { buf ->
                    val len = (e as retrofit2.HttpException).response()?.errorBody()?.contentLength() ?: 0L
                    src.read(buf, if (len >= 0) minOf(8192L, len) else 8192L)
                }.readUtf8()
            }
        } catch (_: Exception) {
            null
        }
        val apiEx = ApiException.fromThrowable(e)
        val notifyResp = apiEx.toResponse<PrintCurrencySymbolSetting>()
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

        // The exception is never rethrown except on cancellation, so callers must check the code of
        // the returned model to detect failure.
        return notifyResp
    }

    // A request that completes with a nonzero code is logged at phase 2 but still returned
    // unchanged, so success and this kind of failure reach the caller the same way.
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
