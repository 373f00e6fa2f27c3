/*
 * Carries per-dish order figures (quantity, discounts, tax-exempt amount) read by Gson, with
 * explicit keys only for the multi-word fields.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so an explicit JSON null still gives null despite defaults; readers
 * need null checks.
 */
data class DishesItemInfo(
    val id: String? = null,
    @SerializedName("order_discount")
    val orderDiscount: Long? = 0,
    val quantity: Long? = 0,
    @SerializedName("spceial_discount")
    val spceialDiscount: List<SpecalDiscountModel>? = null,
    @SerializedName("sub_order_id")
    val subOrderId: String? = "",
    @SerializedName("tax_exempt_amount")
    val taxExemptAmount: Long? = 0
) {
}
