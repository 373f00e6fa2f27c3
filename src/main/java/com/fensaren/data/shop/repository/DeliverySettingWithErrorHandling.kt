/*
 * Fetches a shop's delivery settings and always returns a BaseModel instead of throwing (only
 * cancellation is rethrown). When the connectivity check fails, a phase 0 record is logged and a
 * ConnectException is thrown. That routes the offline case through the shared catch into
 * handleApiError, like any other failure.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.DeliverySettingModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

suspend fun ShopRepository.deliverySettingWithErrorHandling(
    stackTrace: String,
    shopId: String
): BaseModel<DeliverySettingModel> {
    try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        val response = shopApi.getDeliverySetting(shopId)
        // Non-zero codes are logged as phase 2, generating an xid if the response lacks one, and
        // the response is still returned as is.
        if (response.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Any throwable other than cancellation, including the one thrown for the offline case, is
        // converted here into an error model and logged as phase 1.
        return e.handleApiError(stackTrace)
    }
}
