/*
 * Pushes order detail as a parameter map through dralaRelApi on the IO dispatcher and returns a
 * parsed BaseModel.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//订单详情push
suspend fun DralaRelRepository.pushOrderDetailMap(params: Map<String, Any?>): BaseModel<Any> =
    withContext(Dispatchers.IO) {
        dralaRelApi.pushOrderDetail(params)
    }
