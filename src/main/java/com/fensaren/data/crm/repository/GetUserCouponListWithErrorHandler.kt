/*
 * Wraps the user-coupon-list request so callers (unless cancelled) always get a BaseModel instead
 * of an exception. The query map goes to crmApi only when the device is online. Thrown errors go
 * through the shared apiErrorModel, which logs phase 1. Successful responses with a nonzero
 * business code are logged as phase 2.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.UserCouponListModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

suspend inline fun CRMRepository.getUserCouponListWithErrorHandler(
    stackTrace: String,
    queryParams: Map<String, @JvmSuppressWildcards Any>
): BaseModel<BaseListModel<UserCouponListModel>> {
    return try {
        // 检查网络连接
        if (NetworkUtils.isConnected()) {
            crmApi.getUserCouponList(queryParams)
        } else {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Thrown inside the try so the offline case takes the same catch path as a real
            // request failure.
            throw ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // This return skips the also block, so failures never get a second, phase 2 log.
        return apiErrorModel(e, stackTrace)
    }.also {
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2, // 1=HTTP异常 2=业务异常
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
