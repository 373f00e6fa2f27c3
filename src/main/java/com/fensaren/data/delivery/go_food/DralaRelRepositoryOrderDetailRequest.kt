/*
 * Loads the order detail for id on Dispatchers.IO and hands back the unparsed response body.
 */
package com.fensaren.data.delivery.go_food

import okhttp3.ResponseBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun orderDetailRequest(
    repository: DralaRelRepository,
    id: String
): ResponseBody = withContext(Dispatchers.IO) {
    repository.dralaRelApi.getOrder(id)
}
