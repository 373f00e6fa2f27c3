/*
 * Immutable holder of a nullable email list, an on/off flag and a send type.
 */
package com.fensaren.data.shop.model

data class ReportEmailSendSetting(
    val emails: List<String>?,
    val is_turn_on: Boolean?,
    val send_type: String?
)
