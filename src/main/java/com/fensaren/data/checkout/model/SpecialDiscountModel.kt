package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * Only the last three fields have defaults; snake_case JSON keys map through SerializedName.
 */
data class SpecialDiscountModel(
    val name: String,
    val type: String,
    val value: String,
    val amount: Long,
    @SerializedName("tax_discount_amount")
    val taxDiscountAmount: Long,
    @SerializedName("total_amount")
    val totalAmount: Long,
    val amount_d: String = "",
    @SerializedName("amount_before_round")
    val amountBeforeRound: Double = 0.0,
    @SerializedName("is_fee_v2")
    val isFeeV2: Boolean = false
)

/**
 * The discount a dish line shows: a fee V2 discount's amount; otherwise the total with its tax
 * part when [withTax], else the amount.
 */
fun SpecialDiscountModel.getSpecialDiscountPrice(withTax: Boolean): Long =
    if (isFeeV2 || !withTax) amount else totalAmount
