/*
 * Carries a calculator's display text, value, decimal bookkeeping and money difference as
 * Gson-mapped fields.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-arg constructor exists and absent JSON keys keep these
 * values; solid is keyed by its own name.
 */
data class SaveCalculatorOutputModel(
    @SerializedName("show_text") var showText: String = "",
    @SerializedName("calculator_value") var calculatorValue: String = "",
    @SerializedName("decimal_position") var decimalPosition: Int = -1,
    @SerializedName("decimal_input_index") var decimalInputIndex: Int = 0,
    @SerializedName("diff_money") var diffMoney: Long = 0,
    var solid: Boolean = false,
    @SerializedName("decimal_places") var decimalPlaces: Int = 2,
    @SerializedName("is_integer") var isInteger: Boolean = false
)
