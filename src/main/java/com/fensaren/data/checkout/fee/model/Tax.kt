/*
 * Holds a tax rate as a nullable string.
 */
package com.fensaren.data.checkout.fee.model

data class Tax(
    var rate: String?
)
