/*
 * Holds one checkout tax entry, whose fields are all nullable with no defaults.
 */
package com.fensaren.data.order.model.detail_v2

data class CheckoutInfoTaxModel(
    val amount: Long?,
    val name: String?,
    val rate: String?
)
