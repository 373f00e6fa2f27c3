/*
 * Pairs a nullable fee element with the amount paid, which defaults to zero.
 */
package com.fensaren.data.checkout.fee.model

data class ServiceFeeModel(
    var element: Element?,
    var paid_amount: Long = 0
)
