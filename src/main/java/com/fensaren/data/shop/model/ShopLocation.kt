/*
 * Plain holder for a shop address and its coordinate; every part may be null.
 */
package com.fensaren.data.shop.model

data class ShopLocation(
    val city: String?,
    val coordinate: GeoCoordinate?,
    val country: String?,
    val detail: String?,
    val district: String?,
    val postcode: String?,
    val state: String?,
    val unit_no: String?
)
