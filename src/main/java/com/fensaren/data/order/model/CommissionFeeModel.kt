/*
 * Mutable holder for a named commission fee amount; both optional strings default to empty.
 */
package com.fensaren.data.order.model

data class CommissionFeeModel (
    var amount: Long,
    var name: String,
    var enum: String? = "",
    var subCharge: String? = ""
)
