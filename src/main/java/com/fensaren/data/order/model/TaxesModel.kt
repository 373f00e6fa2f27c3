/*
 * Models one tax line with its amounts, rate string and discount flag, with Gson mapping
 * snake_case keys; getNameWithRate builds a display label from name and rate.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

data class TaxesModel(
    val amount: Long?,

    @SerializedName("exempt_amount")
    val exemptAmount: Long?,

    @SerializedName("is_discounted")
    val isDiscounted: Boolean?,

    val name: String?,

    @SerializedName("payable_amount")
    val payableAmount: Long?,

    val rate: String?,

    @SerializedName("taxable_amount")
    val taxableAmount: Long?,

    @SerializedName("taxable_amount_pre_discount")
    val taxableAmountPreDiscount: Long?
){
    /**
     * Uses "0" when rate is null or empty, so name "VAT" with rate "" gives "VAT(0%)" and rate "5"
     * gives "VAT(5%)".
     */
    fun getNameWithRate() = "$name(${if(rate?.isNotEmpty() == true) rate else "0"}%)"
}
