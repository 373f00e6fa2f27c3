/*
 * Holds a tax's name, its rate as a string, and a discount flag.
 */
package com.fensaren.export_db.entity

data class TaxInfo(
    var is_discounted: Boolean = false,
    var name: String = "",
    var rate: String = ""
)
