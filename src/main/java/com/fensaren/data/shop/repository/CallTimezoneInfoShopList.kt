/*
 * Fetches the timezone info shop list for one user through repository.shopApi and turns
 * every outcome other than cancellation into a BaseModel. Before the request, phase 0 is logged and
 * an exception is thrown when NetworkUtils.isConnected() is false. A non-zero result code is logged
 * as phase 2 but the model is still returned. Any Throwable goes to the catch, which applies the
 * 401 token rules, gathers a trace id and part of the error body, logs phase 1, and returns the
 * response built by ApiException.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.TimezoneInfoShopListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun callTimezoneInfoShopList(
    stackTrace: String,
    repository: ShopRepository,
    userId: String
): BaseModel<TimezoneInfoShopListModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Throwing here, instead of returning, sends this case through the same catch path as
            // real HTTP failures, so it is logged as phase 1 and converted by ApiException.from.
            throw ConnectException("Network disconnect")
        }
        val result = repository.shopApi.getTimezoneInfoShopList(userId)
        // A non-zero code only adds a log entry and does not replace the result; a fresh
        // IdGenerator trace id is logged when the server sent no xid.
        if (result.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to result.code,
                    "msg" to result.msg,
                    "reason" to result.reason,
                    "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        result
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val (xid, httpMsg) = if (e is HttpException) {
            // Token rules apply only to a 401. Outside the grace period, every 401 reaches
            // handleUnauthorized. Inside it, the 401 is just logged and dropped while a PIN login
            // is in progress, or when its token is not the current one.
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN\u767b\u5f55\u8fdb\u884c\u4e2d\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // Only a 401 for the current token counts; older requests are ignored
                        val requestToken = e.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // A request without an Authorization header yields null, which counts as a
                        // mismatch unless currentToken() is also null.
                        if (requestToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "\u5bbd\u9650\u671f\u5185\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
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
            val traceId = e.response()?.headers()?.get("x-tid")
            // Reads at most 8 KiB of the error body
            val errorBody = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Asks for min(8192, contentLength) bytes in a single okio read, which may
                    // return fewer bytes. A 20000-byte body requests 8192, a 300-byte body
                    // requests 300, and an unknown length of -1 requests 8192.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                null
            }
            Pair(traceId, errorBody)
        } else {
            Pair(null, null)
        }
        // The BaseModel built here is what the caller receives, and its code and msg go into the
        // phase 1 log.
        val apiException = ApiException.fromThrowable(e)
        val errorResponse = apiException.toResponse<TimezoneInfoShopListModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        errorResponse
    }
}
