/*
 * Channel summary in which is_open and name have no defaults, so every constructor call must
 * supply them.
 */
package com.fensaren.data.shop.model

data class PayChannelList(
    val is_enum: Boolean = false,
    val is_open: Boolean,
    val name: String,
    val enum: String? = "",
    val method_enum: String? = ""
)
