/*
 * Holds one shop version record in which every field is nullable, so absent values come through as
 * null instead of failing construction.
 */
package com.fensaren.data.shop.model

/**
 * The *_at and expire_remain_time fields are Long here, while ShopVersionItemModel keeps most *_at
 * fields as String.
 */
data class ShopVersionItem(
    val company_id: String?,
    val current_subscription: SubscriptionInfo?,
    val effective_at: Long?,
    val expire_at: Long?,
    val expire_remain_time: Long?,
    val operate_at: Long?,
    val operator_id: String?,
    val operator_name: String?,
    val product_price_group_info: ProductPriceGroupInfo?,
    val product_price_info: ProductPriceInfo?,
    val shop_id: String?,
    val shop_version_id: String?,
    val status: String?,
    val system_at: Long?,
    val version_id: String?,
    val version_name: String?
)
