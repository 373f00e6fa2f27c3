/*
 * One channel entry held by PayChannelModel; its nullable flags default to false but may still be
 * null.
 */
package com.fensaren.data.shop.model

data class PayChannelItemModel(
    val pay_channel: String = "",
    val sub_channel: String? = "",
    val is_open: Boolean? = false,
    val is_third_party: Boolean? = false
)
