/*
 * Holds one mutable, nullable item_price_tax amount as a Long.
 */
package com.fensaren.data.checkout.fee.model

data class FareModel(
    var item_price_tax: Long?
)
