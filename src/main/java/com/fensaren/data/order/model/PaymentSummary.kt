/*
 * Holds an order's payment totals as mutable fields read by Gson. Snake_case properties match JSON
 * keys by their own names, and the camelCase ones are mapped through SerializedName.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.checkout.model.AdditionalCostsList

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. As a result, keys
 * missing from the JSON keep these false, zero or null values.
 */
data class PaymentSummary(
    var is_split_checkout: Boolean = false,
    var items_sub_amount: Long = 0,
    var additional_costs_amount: Long = 0,
    var discount_amount: Long = 0,
    var pay_amount: Long = 0,
    var payment_infos: List<PaymentInfo>? = null,
    @SerializedName("payable_amount")
    var payableAmount: Long = 0,
    @SerializedName("unpaid_amount")
    var unpaidAmount: Long = 0,
    @SerializedName("additional_costs")
    var additionalCosts: List<AdditionalCostsList>? = null,
    @SerializedName("unpaid_additional_costs")
    var unpaidAdditionalCosts: List<AdditionalCost>? = null,
    var temporary_charge_total: Long? = 0,
    var round_down_total: Long? = 0
)
