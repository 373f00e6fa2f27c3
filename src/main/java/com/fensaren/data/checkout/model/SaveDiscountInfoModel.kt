/*
 * Groups a discount type, nested calculator state and a reason choice for Gson.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * discount_type has no annotation, so its JSON key is the property name.
 */
data class SaveDiscountInfoModel(
    var discount_type: String,
    @SerializedName(value = "calculator_output_model") var calculatorOutputModel: SaveCalculatorOutputModel,
    @SerializedName(value = "select_reason_index") var selectReasonIndex: Int,
    @SerializedName(value = "discount_other_reason")var discountOtherReason: String,
)
