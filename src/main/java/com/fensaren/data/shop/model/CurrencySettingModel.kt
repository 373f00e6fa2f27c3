package com.fensaren.data.shop.model

/** 货币设置 */
data class CurrencySettingModel(
    val currency: String,
    val decimal_places: Int,
    val decimal_separator: String,
    val thousand_separator: String,
    val amount_storage_accuracy_exponent: Int?,
)
