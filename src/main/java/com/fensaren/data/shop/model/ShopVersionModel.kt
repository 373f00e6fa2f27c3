/*
 * Wraps ShopVersionItemModel records in a list that defaults to empty, never null.
 */
package com.fensaren.data.shop.model

data class ShopVersionModel(
    val items: List<ShopVersionItemModel> = emptyList()
)
