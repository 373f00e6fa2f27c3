/*
 * Wraps a nullable list of role entries, and any entry may be absent.
 */
package com.fensaren.data.shop.model

data class ShopRoleListModel(
    val items: List<ShopRoleListItemModel>?
)
