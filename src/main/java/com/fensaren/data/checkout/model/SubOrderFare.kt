/*
 * Holds a sub-order's currency and receivable total, which default to empty and zero.
 */
package com.fensaren.data.checkout.model

data class SubOrderFare(
    var currency: String = "",
    var receivable_total: Long = 0
)
