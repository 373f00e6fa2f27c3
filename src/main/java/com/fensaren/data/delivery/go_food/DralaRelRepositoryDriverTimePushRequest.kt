/*
 * Pushes driver arrival params through the repository on Dispatchers.IO and returns the relay's
 * BaseModel reply unchanged.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun driverTimePushRequest(
    repository: DralaRelRepository,
    arrivalTimeParams: MutableMap<String, Any>
): BaseModel<Any> = withContext(Dispatchers.IO) {
    repository.dralaRelApi.updateDriverArrival(arrivalTimeParams)
}
