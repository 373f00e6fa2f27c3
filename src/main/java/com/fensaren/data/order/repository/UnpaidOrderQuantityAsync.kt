/*
 * Runs the unpaid-order count request and its error handling on Dispatchers.IO, suspending the
 * caller until the BaseModel is ready.
 */
package com.fensaren.data.order.repository

import com.fensaren.data.order.model.SubOrderQuantityModel
import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OrderRepository.unpaidOrderQuantityAsync(shopId: String): BaseModel<SubOrderQuantityModel> {
    return withContext(Dispatchers.IO) {
        unpaidOrderQuantityApiErrorHandler(shopId)
    }
}
