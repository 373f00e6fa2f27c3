package com.fensaren.data.delivery.go_food

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * 拉去订单数据
 */
internal suspend fun DralaRelRepository.requestAndPushOrderList(pageUrl: Ref.ObjectRef<String?>): ResponseBody? =
    withContext(Dispatchers.IO) { fetchUrlRequest(pageUrl = pageUrl) }
