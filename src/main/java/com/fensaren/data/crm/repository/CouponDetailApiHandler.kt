/*
 * Follows the same guarded flow as countAvailableCoupons, applied to the coupon-detail call. No
 * exception but cancellation reaches the caller: thrown failures are converted and logged by
 * handleApiError, and server-side errors are logged but returned unchanged.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CouponDetailModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CRMRepository.getCouponDetailWithErrorHandling(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<CouponDetailModel> {
    val result = try {
        if (!NetworkUtils.isConnected()) {
            val error = "Network disconnect"
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to error,
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        crmApi.getCouponDetail(params)
    } catch (ex: Throwable) {
        if (ex is CancellationException) throw ex
        // The early return hands back the converted error model typed as CouponDetailModel and
        // skips the phase 2 check below.
        return handleApiError<CouponDetailModel>(ex, stackTrace)
    }

    // Phase 2 covers replies that arrived intact but report a non-zero business code. The xid
    // falls back to a freshly generated id.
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

    return result
}
