/*
 * Has the same two nullable Boolean flags as OnlineOrderStatusSetting, in a separate type.
 */
package com.fensaren.data.shop.model

data class OnlineOrderStatusSettingModel(
    val is_auto_accept_online_synorio: Boolean?,
    val new_order_strongly_notify_status: Boolean?
)
