/*
 * One SMS preset: whether it is enabled, its text, and the timing it applies to.
 */
package com.fensaren.data.shop.model

data class SmsPresetModel(
    val enable: Boolean?,
    val preset_text: String?,
    val timing: String?
)
