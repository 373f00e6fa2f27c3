/*
 * Wraps a list of per-shop timezone entries; the list itself may be null.
 */
package com.fensaren.data.shop.model

data class TimezoneInfoShopListModel(
        val items: List<TimezoneInfoShopListItemModel>?)
