/*
 * The response of the global version price query: the store's subscription group and the price
 * options that the subscription page offers.
 */
package com.fensaren.data.subscription.model

import com.fensaren.data.shop.model.ProductPriceGroupInfo
import com.fensaren.data.shop.model.ProductPriceInfo

class SubscriptionPriceModel(
    val product_price_group_info: ProductPriceGroupInfo? = null,
    val product_price_list: List<ProductPriceInfo> = emptyList(),
)
