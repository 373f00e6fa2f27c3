package com.fensaren.data.checkout.model

/**
 * The tax charged on an additional cost or service fee: the amount, the tax's name and its rate.
 */
data class TaxParamsModel(
    val tax: Long = 0,
    val tax_name: String = "",
    val tax_rate: String? = null
)
