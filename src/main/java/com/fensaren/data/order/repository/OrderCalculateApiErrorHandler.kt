/*
 * Sends the caller's params map unchanged to calculateOrder and returns its
 * BaseModel<OrderCalculateModel>, converting thrown failures into an error model instead of
 * propagating them. Before the call, a failed check is logged as phase 0 and thrown into the catch
 * block. There, a 401 may expire the token through TokenManager, and the failure is logged as
 * phase 1 with the HTTP code, a truncated error body and an id. Responses with a non-zero code are
 * logged as phase 2 but returned untouched.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.confirm.OrderCalculateModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * Calculates an order, logging network, business and HTTP failures
 * and turning any failure other than cancellation into an error model.
 */
internal suspend fun OrderRepository.orderCalculateApiErrorHandler(
    stackTrace: String,
    params: Map<String, *>
): BaseModel<OrderCalculateModel> {
    val result = try {
        // Throwing here instead of returning keeps one conversion path. The ConnectException
        // is turned into the error model by ApiException (ApiError.TimeOut) like any real
        // HTTP failure.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace
            ), ignore = true)
            throw ConnectException("Network disconnect")
        }
        orderApi.calculateOrder(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // A 401 expires the token unless the grace period applies. Within it, a 401 is only logged
        // and ignored while a PIN login runs, or when the request's bearer token differs from the
        // current one.
        if (e is HttpException && e.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf(
                        "msg" to "PIN\u767b\u5f55\u8fdb\u884c\u4e2d\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                        "stackTrack" to stackTrace
                    ))
                } else {
                    // Token the failed request was sent with
                    val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    // With no Authorization header, requestToken is null, so onTokenExpired runs
                    // only if getToken() is null too.
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "\u5bbd\u9650\u671f\u5185\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // When the failure is not an HttpException or the header is absent, xid is null and a
        // generated id is logged instead.
        val xid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        val  httpMsg = if(e is HttpException) {
            try {
                // The body stream is closed by use after reading, and any read error yields a null
                // httpMsg rather than escaping the catch block.
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val length = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8 KB of the error body
                    source.read(buffer, if (length >= 0) min(8192L, length) else 8192L)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                null
            }
        } else null
        val apiException = ApiException.fromThrowable(e)
        // The model logged here is the one returned, so callers see exactly the code and msg in
        // the phase 1 entry.
        val errModel = apiException.toResponse<OrderCalculateModel>()
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to errModel.code,
            "msg" to errModel.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true)
        return errModel
    }
    // Only a code of 0 skips logging, and the result is returned either way for the caller to
    // interpret.
    if (result.code != 0) {
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 2,
            "code" to result.code,
            "msg" to result.msg,
            "reason" to result.reason,
            "data" to result.data,
            "xid" to (result.xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true)
    }
    return result
}
