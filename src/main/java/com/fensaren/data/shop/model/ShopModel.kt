/*
 * Pairs a list of shop items with an integer total.
 */
package com.fensaren.data.shop.model

data class ShopModel(
    val total: Int,
    val items: List<ShopModelItem>
)
