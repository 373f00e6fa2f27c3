package com.fensaren.data.checkout.fee.model

//货币配置

data class CurrencySetting(
    var decimalPlaces:Int = 0,
    var decimal_separator:Char = ','
)
