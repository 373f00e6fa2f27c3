/*
 * Holds a shop's payment configuration as parsed from JSON by Gson. Snake_case keys reach fields
 * either through @SerializedName or through field names that match them. Nested models carry pay
 * channels, fees, tax, tips, rounding and dual prices.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can use it,
 * which leaves defaults in place for keys missing from the JSON. Only currency_setting is a var,
 * so it can be reassigned after parsing.
 */
data class PaymentConfigurationModel(
    @SerializedName("additional_costs_list")
    val additionalCostsList: List<AdditionalCostsListModel>? = arrayListOf(),
    val currency: String = "",
    @SerializedName("decimal_places")
    val decimalPlaces: Int = 0,
    @SerializedName("decimal_separator")
    val decimalSeparator: String = "",

    @SerializedName("pay_channel_list")
    val payChannelList: List<PayChannelListModel> = arrayListOf(),

    @SerializedName("payment_method")
    val paymentMethod: List<String> = listOf(),

    @SerializedName("qr_code_channel_list")
    val qrCodeChannelList: List<QRCodeChannelModel> = listOf(),

    @SerializedName("rounding_setting")
    val roundingSetting: RoundingSetting = RoundingSetting(),
    val discount_option_list: List<DiscountOptionModel>? = null,
    var currency_setting: PaymentCurrencySettingModel = PaymentCurrencySettingModel(),

    val special_discount_setting_list: List<SpecialDiscountSettingModel>? = null,
    val package_fee: PackageFeeModel? = null,
    val service_fee: PaymentServiceFeeModel? = null,
    val tax_setting: TaxSettingModel? = null,
    val tips: TipsSettingModel? = null,
    val dual_price: DualPriceModel? = null,
)
