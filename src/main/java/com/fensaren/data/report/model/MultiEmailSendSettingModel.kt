/*
 * Groups a shop's email send settings with a language; every field may be null.
 */
package com.fensaren.data.report.model

data class MultiEmailSendSettingModel(
    val email_send_settings: List<EmailSendSettingModel>?,
    val language: String?,
    val shop_id: String?
)
