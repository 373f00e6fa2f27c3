/*
 * Nullable Long totals for a split checkout; package_fee has no default.
 */
package com.fensaren.data.checkout.model

data class CheckoutSplitFareModel(
    val change_total: Long? = 0,
    val pay_total: Long? = 0,
    val round_down_total: Long? = 0,

    val package_fee: Long?,
)
