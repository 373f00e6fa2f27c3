/*
 * Email-receipt setting: an on/off flag and suggested email suffixes for quick entry.
 */
package com.fensaren.data.shop.model

data class EmailReceiptSetting(
    val enable: Boolean?,
    val quickly_enter_email_suffix: List<String>?
)
