/*
 * Holds one fee calculation method's fields, defaulting to empty strings and false.
 */
package com.fensaren.data.checkout.fee.model

data class CalMethod(
    var taken_type : String = "",
    var value: String = "",
    var round_unit: String = "",
    val is_taxable: Boolean = false
)
