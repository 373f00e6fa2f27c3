/*
 * Pushes order detail params through the repository on Dispatchers.IO and returns the BaseModel
 * reply without checking its status.
 */
package com.fensaren.data.delivery.go_food

import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun orderDetailPushRequest(
    repository: DralaRelRepository,
    pushDetailParams: MutableMap<String, Any>
): BaseModel<Any> = withContext(Dispatchers.IO) {
    repository.pushOrderDetail(pushDetailParams)
}
