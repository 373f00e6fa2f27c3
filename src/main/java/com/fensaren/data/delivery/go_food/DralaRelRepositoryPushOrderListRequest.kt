/*
 * Builds the relay payload for pushing an order list and sends it through the repository off the
 * caller's thread.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.OrderListPushModel
import com.fensaren.data.delivery.go_food.model.OrderType
import com.fensaren.project_common.model.BaseModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun pushOrderListRequest(repository: DralaRelRepository,
                                         shopId: String,
                                         orderType: OrderType,
                                         ref: Ref.ObjectRef<OrderListPushModel>

): BaseModel<OrderListPushModel> {
    // data_type is history only for OrderType.COMPLETED, and every other type is sent as normal.
    // origin_data takes whatever ref.element holds at this moment.
    val params = mapOf(
        "shop_id" to shopId,
        "data_type" to if (orderType == OrderType.COMPLETED) "history" else "normal",
        "origin_data" to ref.element
    )
    // Switches to Dispatchers.IO and suspends until the repository call returns.
    return withContext(Dispatchers.IO) {
        repository.dralaRelApi.pushOrderList(params)
    }
}
