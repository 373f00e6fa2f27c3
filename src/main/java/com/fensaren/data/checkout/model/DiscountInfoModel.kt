package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * The order discount sent with a checkout: the discount amount, the chosen reason and any other
 * reason text, the percentage as text ("" for a fixed amount), the tax discounts and the total.
 * DiscountInfoModel() is the empty discount.
 */
data class DiscountInfoModel(
    val discount: Long = 0,
    val explain: String = "",
    @SerializedName("other_explain")
    val otherExplain: String = "",
    val percent: String = "",
    val taxes: List<DiscountInfoTaxDiscountModel> = listOf(),
    val total: Long = 0,
)

/**
 * The tax taken off by an order discount, with the tax's name.
 */
data class DiscountInfoTaxDiscountModel(
    val tax: Long = 0,
    val tax_name: String = "",
)
