/*
 * Loads timezone details for one shop through repository.shopApi and gives back a BaseModel
 * in every case. If NetworkUtils.isConnected() is false, it logs phase 0 and throws before any request is
 * made. A reply whose code is not zero is logged as phase 2 and returned unchanged. Any Throwable
 * other than cancellation is caught: 401s go through TokenManager's checks, the x-tid header and up
 * to 8 KiB of the error body are captured, phase 1 is logged, and the model from ApiException is
 * returned.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.TimezoneShopInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun callTimezoneShopInfo(
    stackTrace: String,
    repository: ShopRepository,
    shopId: String
): BaseModel<TimezoneShopInfoModel> {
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
            // The thrown ConnectException reaches the catch block below, so an offline call
            // produces the same phase 1 log and error model as a failed HTTP call.
            throw ConnectException("Network disconnect")
        }
        val result = repository.shopApi.getTimezoneShopInfo(shopId)
        // Business errors are reported but not converted: the caller still gets the model, with
        // its server code, msg and reason logged; a new trace id stands in for a missing xid.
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
            // In the grace period, handleUnauthorized runs only for a 401 whose request token
            // matches the current token and that arrived while no PIN login is under way. Every
            // other 401 in that period is only logged. Outside the grace period,
            // handleUnauthorized always runs.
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
                        // The "Bearer " prefix is removed from the header before the comparison. A
                        // missing header gives null, which differs from any non-null current
                        // token.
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
            // When x-tid is absent, the phase 1 log uses a newly generated trace id instead.
            val traceId = e.response()?.headers()?.get("x-tid")
            // Reads at most 8 KiB of the error body
            val errorBody = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // A negative contentLength, meaning unknown, falls back to 8192. For example,
                    // 5000 requests 5000 and 12000 is capped at 8192.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                // A read error only leaves httpMsg null; logging and the returned model are
                // unaffected.
                null
            }
            Pair(traceId, errorBody)
        } else {
            Pair(null, null)
        }
        val apiException = ApiException.fromThrowable(e)
        val errorResponse = apiException.toResponse<TimezoneShopInfoModel>()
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
