/*
 * Holds kiosk payment choices: a pay-at-cashier flag, plus the selected and available bank-card
 * and scan-code platforms; every field may be null.
 */
package com.fensaren.data.shop.model

data class KioskPaymentSetting(
    val accept_pay_at_cashier: Boolean?,
    val bank_card_available_platforms: List<String>?,
    val bank_card_platform: String?,
    val scan_code_available_platforms: List<String>?,
    val scan_code_platform: String?
)
