/*
 * Holds one item's currency, item total and price as parsed numbers.
 */
package com.fensaren.data.order.model

data class ItemFareModel(
    val currency: String,
    val item_total: Long,
    val price: Int,
)
