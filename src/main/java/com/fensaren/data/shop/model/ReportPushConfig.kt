/*
 * Report push configuration for one shop id, where every field may be null.
 */
package com.fensaren.data.shop.model

data class ReportPushConfig(
    val email: String?,
    val email_send_settings: List<ReportEmailSendSetting>?,
    val language: String?,
    val send_every_day: Boolean?,
    val shop_id: String?
)
