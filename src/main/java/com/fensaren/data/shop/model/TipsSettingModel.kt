/*
 * Holds tip settings mapped by Gson: an on/off flag plus optional ratios, automatic-tipping and
 * entry settings.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class TipsSettingModel(

    @SerializedName("enable")
    val enable: Boolean = false,
    val ratios: List<TipsSettingRatioModel>?,
    val automatic_tipping: AutomaticTippingModel?,
    val tips_entry_setting: TipsEntrySettingModel?,
)
