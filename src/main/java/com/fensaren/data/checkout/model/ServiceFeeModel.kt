/*
 * Groups a fee amount, tax, calculation method and rate; each is nullable, has no default and must
 * be passed.
 */
package com.fensaren.data.checkout.model

data class ServiceFeeModel (
    val amount: Long?,
    val tax: TaxModel?,
    val cal_method: CalculateMethod?,
    val rate: String?
)
