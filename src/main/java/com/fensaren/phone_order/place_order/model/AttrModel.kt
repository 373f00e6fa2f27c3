/*
 * Pairs a name with an optional price that is kept as text.
 */
package com.fensaren.phone_order.place_order.model

data class AttrModel(
    val name: String,
    val price: String? = null
)
