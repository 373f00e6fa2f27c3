/*
 * Pairs a type string with a Long sale_price and price_tax, both zero by default.
 */
package com.fensaren.data.order.model.detail_v2

data class ValuesDualPrice(
    val type: String,
    val sale_price: Long=0,
    val price_tax: Long=0
)
