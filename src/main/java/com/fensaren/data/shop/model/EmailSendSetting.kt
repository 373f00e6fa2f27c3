/*
 * Email-sending setting: recipient addresses, an on/off flag and a send type string.
 */
package com.fensaren.data.shop.model

data class EmailSendSetting(
    val emails: List<String>?,
    val is_turn_on: Boolean?,
    val send_type: String?
)
