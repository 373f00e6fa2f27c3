/*
 * Holds two nullable Boolean flags, the same fields as OnlineOrderStatusSettingModel.
 */
package com.fensaren.data.shop.model

data class OnlineOrderStatusSetting(
    val is_auto_accept_online_synorio: Boolean?,
    val new_order_strongly_notify_status: Boolean?
)
