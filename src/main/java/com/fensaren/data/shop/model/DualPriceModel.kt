/*
 * Mirrors DualPrice's fields, with every property defaulting to null.
 */
package com.fensaren.data.shop.model

/**
 * Unlike DualPrice, the channel list's items are non-null DualPriceTypeModel values.
 */
data class DualPriceModel(
    val enable: Boolean? = null,
    val base_price_type: String? = null,
    val card_price_surcharging: String? = null,
    val cash_price_discount: String? = null,
    val apply_to: List<String?>? = null,
    val pay_channel_list: List<DualPriceTypeModel>? = null
)
