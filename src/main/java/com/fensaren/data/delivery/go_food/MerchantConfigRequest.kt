package com.fensaren.data.delivery.go_food

import com.fensaren.data.delivery.go_food.model.MerchantConfigModel

/**
 * 获取商家配置
 */
internal suspend fun DralaRelRepository.requestMerchantConfig(): MerchantConfigModel =
    dralaRelApi.getMerchantConfig()
