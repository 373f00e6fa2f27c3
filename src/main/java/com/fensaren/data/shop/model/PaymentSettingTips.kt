/*
 * Tip settings in which every field is nullable, but only calculate_base may be omitted.
 */
package com.fensaren.data.shop.model

data class PaymentSettingTips(
    val automatic_tipping: PaymentSettingAutomaticTipping?,
    val calculate_base: String? = null,
    val enable: Boolean?,
    val ratios: List<PaymentSettingTipsRatio>?,
)
