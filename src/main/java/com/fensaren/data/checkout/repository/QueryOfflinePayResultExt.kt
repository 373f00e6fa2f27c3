/*
 * Queries the outcome of an offline payment through ghlPayApi for one payment record and shop. It
 * returns a BaseModel in every handled case, so callers inspect code instead of catching. The
 * phases match the pre-offline checkout: 0 when NetworkUtils.isConnected() is false, 2 for a non-zero server
 * code, and 1 from handleApiFailure for anything thrown other than cancellation.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.QueryOfflinePayResultModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

suspend fun CheckoutRepository.queryOfflinePayResult(
    stackTrace: String,
    paymentRecordId: String?,
    shopId: String?
): BaseModel<QueryOfflinePayResultModel> {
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
            // Thrown only to reach the catch below, where handleApiFailure logs phase 1 and builds
            // the returned error model.
            throw ConnectException("Network disconnect")
        }
        // Both ids are put into the request map even when they are null.
        val result = ghlPayApi.queryOfflinePayResult(
            mapOf(
                "payment_record_id" to paymentRecordId,
                "shop_id" to shopId
            )
        )
        // A non-zero code still returns the response as is, with reason, data and xid copied into
        // the log; xid falls back to a generated id.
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
        handleApiFailure(e, stackTrace)
    }
}
