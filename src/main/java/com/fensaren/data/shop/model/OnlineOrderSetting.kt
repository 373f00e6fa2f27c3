/*
 * A shop's online-order settings: currency, meal preparation time, and the pick-up, delivery and
 * WhatsApp setting objects; every field is nullable.
 */
package com.fensaren.data.shop.model

data class OnlineOrderSetting(
    val currency: String?,
    val is_accept_self_pick_up: Boolean?,
    val meal_prepare_time: Int?,
    val self_delivery_setting: FullSelfDeliverySetting?,
    val self_pick_up_setting: SelfPickUpSetting?,
    val shop_id: String?,
    val whats_app_setting: WhatsAppSetting?
)
