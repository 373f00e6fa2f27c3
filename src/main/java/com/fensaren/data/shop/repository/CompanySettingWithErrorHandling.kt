/*
 * Fetches a company's settings and always returns a BaseModel instead of throwing (only
 * cancellation is rethrown). When the connectivity check fails, a phase 0 record is logged and a
 * ConnectException is thrown. That sends the offline case through the same catch and handleApiError
 * path as network and HTTP failures.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.CompanySettingModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

suspend fun ShopRepository.companySettingWithErrorHandling(
    stackTrace: String,
    companyId: String,
): BaseModel<CompanySettingModel> {
    try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        val response = shopApi.getCompanySetting(companyId)
        // Code 0 counts as success. Any other code is logged as phase 2, with its reason, data and
        // xid, but the response is still returned unchanged.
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
        // Every throwable other than cancellation from the check or the service call ends here and
        // becomes an error model.
        return e.handleApiError(stackTrace)
    }
}
