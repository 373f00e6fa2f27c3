/*
 * Sends driver time parameters through the repository's api on the IO dispatcher and returns the
 * raw response body.
 */
package com.fensaren.data.delivery.go_food

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

//骑手时间push
suspend fun DralaRelRepository.pushDriverTime(params: Map<String, Any?>): ResponseBody =
    withContext(Dispatchers.IO) {
        api.pushDriverTime(params)
    }
