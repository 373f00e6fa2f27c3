/*
 * Holds a shop's payment and additional-cost options, with @SerializedName mapping the snake_case
 * keys to camelCase properties.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

/**
 * Only the refund and change-method channel lists are declared nullable.
 */
data class PaymentSettingModel(
    @SerializedName("additional_costs") val additionalCosts: List<AdditionalCosts>,
    @SerializedName("payment_method") val paymentMethod: List<String>,
    @SerializedName("shop_id") val shopId: String,
    @SerializedName("support_pay_channel") val supportPayChannel: List<String>,
    @SerializedName("support_refund_channel") val supportRefundChannel: List<String>?,
    @SerializedName("support_change_method") val supportChangeMethod: List<String>?,


    ) {
    /**
     * Each cost keeps roundUnit and value as strings, leaving numeric parsing to callers.
     */
    data class AdditionalCosts(
        val name: String,
        @SerializedName("order_types") val orderTypes: List<String>,
        @SerializedName("round_unit") val roundUnit: String,
        @SerializedName("taken_type") val takenType: String,
        val value: String
    )
}
