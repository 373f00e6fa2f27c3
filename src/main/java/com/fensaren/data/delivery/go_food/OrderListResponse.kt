/*
 * Fetches an arbitrary page URL through dralaRelApi.getUrl on the IO dispatcher and returns the
 * raw body unparsed.
 */
package com.fensaren.data.delivery.go_food

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

//订单列表(原始)
suspend fun DralaRelRepository.requestOrderListResponse(pageUrl: String): ResponseBody =
    withContext(Dispatchers.IO) {
        dralaRelApi.getUrl(pageUrl)
    }
