/*
 * Fetches the rider arrival time through the repository on Dispatchers.IO and returns the raw
 * response body.
 */
package com.fensaren.data.delivery.go_food

import okhttp3.ResponseBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun driverTimeRequest(
    repository: DralaRelRepository,
    params: MutableMap<String, Any>
): ResponseBody = withContext(Dispatchers.IO) {
    repository.dralaRelApi.trackBooking(params)
}
