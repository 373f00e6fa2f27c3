/*
 * Runs the pre-offline checkout call through checkoutApi and hands back a BaseModel instead of
 * throwing. Each failure kind is logged with its own phase: 0 when NetworkUtils.isConnected() is false, 2
 * when the server answers with a non-zero code, and 1, from handleApiFailure, for anything thrown.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.PreOfflineCheckout
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

suspend fun CheckoutRepository.preOfflineCheckout(stackTrace: String, params: Map<String, Any?>): BaseModel<PreOfflineCheckout> {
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
            // Whatever this throws is caught below, so the phase-0 record is followed by
            // handleApiFailure's phase-1 record and model.
            throw ConnectException("Network disconnect")
        }
        val result = checkoutApi.preCheckout(params)
        // A non-zero code is logged but not thrown, so the caller still receives the server's
        // result unchanged and must check code itself.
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
