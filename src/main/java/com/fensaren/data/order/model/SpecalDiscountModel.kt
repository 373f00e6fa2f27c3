/*
 * Describes one special discount entry; Gson maps the snake_case keys amount_d, price_discount,
 * tax_amount and total_amount onto the camelCase properties.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

data class SpecalDiscountModel(
    val amount: Long? = 0,
    @SerializedName("amount_d")
    val amountD: String? = "",
    val category: String? = "",
    val name: String? = "",
    val type: String? = "",
    val value: String? = "",
    @SerializedName("price_discount")
    val priceDiscount: Long? = 0,
    @SerializedName("tax_amount")
    val taxAmount: Long? = 0,
    @SerializedName("total_amount")
    val totalAmount: Long? = 0
)
