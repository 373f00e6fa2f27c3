/*
 * Pairs a calculation method with an optional tax for a fee.
 */
package com.fensaren.data.checkout.fee.model

data class Element(
    var cal_method: CalMethod,
    var tax: Tax?
)
