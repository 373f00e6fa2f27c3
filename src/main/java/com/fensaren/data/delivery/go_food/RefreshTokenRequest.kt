package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.DralaRelCheckValidateModel

/**
 * 刷新TOKEN
 */
internal suspend fun DralaRelRepository.refreshToken(params: Map<String, Any>): DralaRelCheckValidateModel<Any> =
    dralaRelApi.refreshToken(body = params)
