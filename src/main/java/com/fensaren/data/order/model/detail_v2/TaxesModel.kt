/*
 * Holds one tax line of an order as nullable, serializable fields.
 */
package com.fensaren.data.order.model.detail_v2

import java.io.Serializable

data class TaxesModel(
        val amount: Long?,
        val exempt_amount: Long?,
        val is_discounted: Boolean?,
        val name: String?,
        val payable_amount: Long?,
        val rate: String?,
        val taxable_amount: Long?,
        val taxable_amount_pre_discount: Long?,
) : Serializable{
    /**
     * An empty or null rate shows as 0: rate "5" gives "VAT(5%)", and no rate gives "VAT(0%)".
     */
    val nameWithRate: String
        get() = "$name(${if (!rate.isNullOrEmpty()) rate else "0"}%)"
}
