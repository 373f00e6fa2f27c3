/*
 * Fetches one parent order's detail from the POS API, choosing the table-order or the POS-order
 * endpoint, and returns a BaseModel in every case but a coroutine cancellation instead of throwing.
 * Any failure before a response, including a missing network connection, goes through
 * handleApiError. That function may invalidate the shared TokenManager token on a 401 and turns the
 * throwable into a BaseModel via ApiException. A response that does arrive but has a non-zero code
 * is logged and returned unchanged, so callers must check code themselves. Log entries use phase 0
 * for offline, 1 for thrown errors and 2 for non-zero codes.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.detail_v2.OrderDetailModel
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

internal suspend fun OrderRepository.fetchParentOrderDetail(
    stackTrace: String,
    isTableOrder: Boolean,
    orderId: String,
    shopId: String
): BaseModel<OrderDetailModel> {
    val response = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ), ignore = true
            )
            // Whatever this line throws is caught just below, so the offline case ends up in
            // handleApiError like any other failure, after the phase-0 log entry.
            throw ConnectException("Network disconnect")
        }
        if (isTableOrder) {
            orderApi.getTableOrderDetail(
                orderId,
                shopId
            )
        } else {
            orderApi.getPosOrderDetail(orderId, shopId)
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return handleApiError(e, stackTrace)
    }

    // Zero counts as success. Any other code is logged with the server's xid, or a freshly
    // generated id when none was sent, and the response is still returned as is.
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
            // Sets the read limit: a 300-byte body reads 300, a 20000-byte body reads 8192, and an
            // unknown length (-1) also reads 8192.
            val contentLength = (this as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
            s.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
            buffer.readUtf8()
        }
    } catch (_: Exception) {
        null
    }
}
