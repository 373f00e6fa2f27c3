package com.fensaren.data.shop.model

/** 外卖平台信息 */
data class DeliveryPlatformInfo(
    val id: String?,
    val link: String?,
    val platform: String?,
)
