/*
 * Pairs an extra option's name with a price stored as a Long.
 */
package com.fensaren.phone_order.open_price.model

data class OpenPriceExtraOptionModel(
    val name: String,
    val price: Long
)
