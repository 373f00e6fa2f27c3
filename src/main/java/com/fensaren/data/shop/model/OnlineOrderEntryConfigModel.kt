/*
 * Holds the self pick-up flag and the self-delivery setting, both nullable.
 */
package com.fensaren.data.shop.model

data class OnlineOrderEntryConfigModel(
    val is_accept_self_pick_up: Boolean?,
    val self_delivery_setting: SelfDeliverySetting?
)
