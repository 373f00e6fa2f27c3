/*
 * Queries the POS API for parent orders with caller-supplied query parameters and hands back a
 * BaseModel every time rather than throwing (only cancellation is rethrown). When there is no
 * network connection the request is skipped. That case and any thrown error go to handleApiError,
 * which may invalidate the TokenManager token on a 401 and turns the throwable into a result
 * through ApiException. A non-zero code from a completed call is only logged as phase 2 and passed
 * back, which leaves the success check to the caller.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.OrderModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import java.net.HttpURLConnection
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun OrderRepository.fetchParentOrderList(
    stackTrace: String,
    queryParams: Map<String, @JvmSuppressWildcards Any?>
): BaseModel<OrderModel> {
    val response = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ), ignore = true
            )
            // This is thrown only to reach the catch below, so being offline produces the same
            // error result and phase-1 log as a failed call.
            throw ConnectException("Network disconnect")
        }
        orderApi.queryParentOrders(queryParams)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return handleApiError(e, stackTrace)
    }

    // A zero code means success. Otherwise the message, reason and data are logged, keyed by the
    // server's xid or a generated one.
    if (response.code != 0) {
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
    }
    return response
}

// Reads at most 8 KB of the HTTP error body for logging; null when it can't be read.
private fun Throwable.readErrorBody(): String? {
    val source = try {
        (this as? HttpException)?.response()?.errorBody()?.source()
    } catch (_: Exception) {
        null
    } ?: return null
    return try {
        source.use { s ->
            val buffer = Buffer()
            val contentLength = (this as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
            // This is a single read of at most min(8192, length) bytes: a 500-byte body reads 500,
            // a 50000-byte body reads 8192, and -1 (unknown length) also reads 8192.
            s.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
            buffer.readUtf8()
        }
    } catch (_: Exception) {
        null
    }
}
