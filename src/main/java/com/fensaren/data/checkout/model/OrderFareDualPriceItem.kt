/*
 * Holds one fare item; only type is required, the other fields default to null.
 */
package com.fensaren.data.checkout.model

data class OrderFareDualPriceItem(
    val type: String,
    val package_fee: Long? = null,
    var additional_costs: List<AdditionalCostsList>? = null
)
