/*
 * Queries the API for the order update list with the given string params, returning an
 * OrderListPushModel wrapped in a BaseModel.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.OrderListPushModel
import com.fensaren.project_common.model.BaseModel

class SyncOrderListCoroutine(private val repository: DralaRelRepository, private val params: Map<String, String>) {
    suspend fun execute(): BaseModel<OrderListPushModel> {
        return repository.dralaRelApi.queryUpdateList(params)
    }
}
