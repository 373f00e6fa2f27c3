/*
 * Keeps a channel's id, name and price type; id and name are non-null and default to empty.
 */
package com.fensaren.data.shop.model

data class DualPriceTypeModel(
    val id: String = "",
    val name: String = "",
    val price_type: String? = ""
)
