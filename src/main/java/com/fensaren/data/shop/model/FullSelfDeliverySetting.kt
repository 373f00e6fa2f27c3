/*
 * Groups a shop's self-delivery settings: area points, distance rules, acceptance flags, fees,
 * limits and shop location.
 */
package com.fensaren.data.shop.model

/**
 * No field has a default, so every one must be passed, null allowed.
 */
data class FullSelfDeliverySetting (

    val delivery_area: List<GeoCoordinate>?,
    val distance_setting: List<DistanceSetting>?,
    val is_accept: Boolean?,
    val is_accept_cash_on_delivery: Boolean?,
    val is_auto_accept_after_paid: Boolean?,
    val max_distance: Double?,
    val package_fee: Int?,
    val shop_location: ShopLocation?,
    val starting_price: Int?

)
