/*
 * One tip choice: a ratio kept as a string, plus text; either may be null.
 */
package com.fensaren.data.shop.model

data class PaymentSettingTipsRatio(
    val ratio: String?,
    val text: String?,
)
