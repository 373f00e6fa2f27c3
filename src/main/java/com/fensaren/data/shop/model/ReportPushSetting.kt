/*
 * Immutable push setting that pairs an email and a push rule with email send settings.
 */
package com.fensaren.data.shop.model

data class ReportPushSetting(
    val email: String?,
    val email_send_settings: List<EmailSendSetting>?,
    val push_rule: String?
)
