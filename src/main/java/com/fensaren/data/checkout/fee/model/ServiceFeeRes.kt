/*
 * Holds a service fee total with its tax and untaxed parts, all zero by default.
 */
package com.fensaren.data.checkout.fee.model

data class ServiceFeeRes(
    var total: Long = 0,
    var tax: Long = 0,
    var without_tax: Long = 0,
)
