/*
 * Fetches the number of unsettled transactions for a shop between startTime and endTime. It
 * returns a BaseModel in every case instead of throwing (only cancellation is rethrown). API calls
 * go through the repository parameter, not the receiver.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.UnclosedCountModel
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

/**
 * 获取未结账交易单数量
 */
suspend fun OrderRepository.unSettledTransactionCountRequest(stackTrace: String, repository: OrderRepository, shopId: String, startTime: Long, endTime: Long): BaseModel<UnclosedCountModel> {
    return try {
        // When NetworkUtils.isConnected() is false, a phase 0 record is logged. A ConnectException
        // is then thrown, so this case reaches handleApiError like a failed call.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace
                ), ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        repository.orderApi.countUnSettledTransactions(
            mapOf("shop_id" to shopId, "start_time" to startTime, "end_time" to endTime)
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // This return skips the also block below, so error models from handleApiError are logged
        // only once, as phase 1.
        return repository.handleApiError(e, stackTrace)
    }.also {
        // Only a response that came back with a non-zero business code is logged here as phase 2,
        // including its reason and data.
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
