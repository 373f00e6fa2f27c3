/*
 * Carries a payment configuration as one immutable value holding fees, taxes, discounts, rounding,
 * tips and pay channels. Every property is nullable, and names keep snake_case without
 * @SerializedName.
 */
package com.fensaren.data.shop.model

/**
 * Pay channels and QR-code channels share the PayChannel type.
 */
data class PaymentSetting(
    val additional_costs_list: List<AdditionalCost>?,
    val currency_setting: CurrencySetting?,
    val discount_option_list: List<DiscountOption>?,
    val dual_price: DualPrice?,
    val gift_card_setting: GiftCardSetting?,
    val is_self_registered_merchant: Boolean?,
    val package_fee: PackageFee?,
    val pay_channel_list: List<PayChannel>?,
    val payment_method: List<String>?,
    val qr_code_channel_list: List<PayChannel>?,
    val rounding_setting: RoundingSetting?,
    val service_fee: ServiceFee?,
    val special_discount_setting_list: List<SpecialDiscountSetting>?,
    val tax_setting: TaxSetting?,
    val tips: PaymentSettingTips?
)
