/*
 * Settings for one gift card supplier; every field, including is_open, is nullable.
 */
package com.fensaren.data.shop.model

data class GiftCardSupplier(
    val card_cost: String?,
    val client_key: String?,
    val is_open: Boolean?,
    val supplier: String?,
    val terminal_id: String?,
)
