/*
 * Wraps a list of account entries, where both the list and each entry may be null.
 */
package com.fensaren.data.shop.model

data class ShopAccountListModel (
        val items: List<ShopAccountListItemModel?>?
)
