/*
 * Holds one service-fee tax entry: nullable Long amounts, a String rate and a discount flag.
 */
package com.fensaren.data.order.model.confirm

data class OrderCalculateServiceFeeTaxModel(
        val amount: Long?,
        val exempt_amount: Long?,
        val is_discounted: Boolean?,
        val name: String?,
        val payable_amount: Long?, 
        val rate: String?,
)
