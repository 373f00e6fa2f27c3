/*
 * Fetches the number of orders with status UNPAID for a shop. It (unless cancelled) always returns
 * a BaseModel. It uses the same flow as the unsettled-count request: an early throw when
 * NetworkUtils.isConnected() is false, phase 1 logging through handleApiError for any exception,
 * and phase 2 logging for a non-zero business code.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.SubOrderQuantityModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

/**
 * 获取未支付订单数量
 */
suspend fun OrderRepository.unpaidOrderQuantityRequest(stackTrace: String, repository: OrderRepository, shopId: String): BaseModel<SubOrderQuantityModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace
                ), ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        repository.orderApi.countDishesOrderQuantity(
            mapOf("shop_id" to shopId, "status" to "UNPAID")
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // This early return skips the also block, so a failure is never logged a second time as
        // phase 2.
        return repository.handleApiError(e, stackTrace)
    }.also {
        if (it.code != 0) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 2, // 业务处理异常阶段
                "code" to it.code,
                "msg" to it.msg,
                "reason" to it.reason,
                "data" to it.data,
                "xid" to (it.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true)
        }
    }
}
