package com.fensaren.data.shop.model

/** 当前订阅 */
data class CurrentSubscription(
    val product_id: String,
    val product_name: String,
    val auto_renewal_status: String,
)
