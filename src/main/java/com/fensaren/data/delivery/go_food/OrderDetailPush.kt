/*
 * Pushes one order's detail by its id through api on the IO dispatcher and returns the unparsed
 * body.
 */
package com.fensaren.data.delivery.go_food

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

//订单详情push
suspend fun DralaRelRepository.pushOrderDetail(orderId: String): ResponseBody =
    withContext(Dispatchers.IO) {
        api.pushOrderDetail(orderId)
    }
