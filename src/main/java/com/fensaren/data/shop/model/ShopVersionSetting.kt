/*
 * Wraps ShopVersionItem records in a nullable list, so readers must handle null.
 */
package com.fensaren.data.shop.model

data class ShopVersionSetting(
    val items: List<ShopVersionItem>?
)
