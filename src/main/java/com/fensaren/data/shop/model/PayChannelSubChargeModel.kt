/*
 * Surcharge name and rate, both kept as nullable strings rather than numbers.
 */
package com.fensaren.data.shop.model

data class PayChannelSubChargeModel(
    val rate: String? = "",
    val name: String? = ""
)
