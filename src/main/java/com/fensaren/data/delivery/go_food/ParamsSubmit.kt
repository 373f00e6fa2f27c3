package com.fensaren.data.delivery.go_food

/**
 * 上传订单详情
 */
internal suspend fun DralaRelRepository.pushOrderDetail(params: Map<String, Any>) =
    dralaRelApi.pushOrderDetail(params)
