/*
 * Posts driver arrival parameters through dralaRelApi.updateDriverArrival on the IO dispatcher and
 * returns the parsed BaseModel.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DralaRelRepository.pushDriverTimeMap(params1: Map<String, Any?>): BaseModel<Any> =
    withContext(Dispatchers.IO) {
        dralaRelApi.updateDriverArrival(params1)
    }
