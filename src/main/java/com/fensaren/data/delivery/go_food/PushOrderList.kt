/*
 * Wraps raw order list data in a map tagged with the shop id and pushes it through dralaRelApi on
 * the IO dispatcher.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.OrderListPushModel
import com.fensaren.data.delivery.go_food.model.OrderType
import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//push订单列表
suspend fun DralaRelRepository.pushOrderList(
    shopId: String,
    orderType: OrderType,
    result: Any?
): BaseModel<OrderListPushModel> =
    withContext(Dispatchers.IO){
        // Only COMPLETED maps to "history", and every other OrderType sends "normal"; result is
        // passed through unchanged, even when it is null.
        dralaRelApi.pushOrderList(
            mapOf(
                "shop_id" to shopId,
                "data_type" to if (orderType == OrderType.COMPLETED) "history" else "normal",
                "origin_data" to result
            )
        )
    }
