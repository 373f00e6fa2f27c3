/*
 * Describes automatic tipping; charging_value is text, quorum an optional integer.
 */
package com.fensaren.data.shop.model

data class PaymentSettingAutomaticTipping(
    val charging_method: String?,
    val charging_value: String?,
    val enable: Boolean?,
    val quorum: Int?
)
