package com.fensaren.data.shop.model

/** 货币设置 */
data class PaymentCurrencySettingModel(
    var currency: String = "",
    var decimal_places: Int = 0,
    var decimal_separator: String = "",
    var thousand_separator: String = "",
    var amount_storage_accuracy_exponent: Int? = null,
)
