/*
 * Groups tip settings: an enable flag defaulting to false, optional ratios and optional automatic
 * tipping.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class TipsSetting(
    @SerializedName("enable")
    val enable: Boolean = false,
    val ratios: List<TipsSettingRatioModel>?,
    val automatic_tipping: AutomaticTippingModel?,
)
