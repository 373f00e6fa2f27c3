/*
 * Describes a service fee by amount, rate text and a nested tax model, all nullable.
 */
package com.fensaren.data.order.model.confirm

data class OrderCalculateServiceFeeModel(
    val amount: Long?,
    val tax: OrderCalculateServiceFeeTaxModel?,
    val rate: String?
) {
}
