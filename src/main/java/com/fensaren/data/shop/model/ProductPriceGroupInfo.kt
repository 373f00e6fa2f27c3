/*
 * Pairs nullable Apple and Google price group ids; either may be absent.
 */
package com.fensaren.data.shop.model

data class ProductPriceGroupInfo(
    val apple_group_id: String?,
    val google_group_id: String?,
)
