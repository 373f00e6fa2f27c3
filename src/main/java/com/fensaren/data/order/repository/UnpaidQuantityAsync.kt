/*
 * Records the call stack text on the caller's thread before switching to Dispatchers.IO. The logs
 * then show who started the unpaid-quantity request, not the IO worker thread.
 */
package com.fensaren.data.order.repository

import com.fensaren.data.order.model.SubOrderQuantityModel
import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.NetLogger

suspend fun OrderRepository.unpaidQuantityAsync(repository: OrderRepository, shopId: String): BaseModel<SubOrderQuantityModel> {
    val stackTrace = NetLogger.callStackText()
    return withContext(Dispatchers.IO) {
        unpaidOrderQuantityRequest(
            stackTrace, repository, shopId
        )
    }
}
