/*
 * Carries one item's price and item total in a currency.
 */
package com.fensaren.data.delivery.common.model

import com.google.gson.annotations.SerializedName

/**
 * All three fields are mapped to their JSON keys by explicit names.
 */
data class ItemFareModel(
    @SerializedName("currency"  ) val currency: String,
    @SerializedName("item_total") val itemTotal: Long,
    @SerializedName("price") val price: Long
)
