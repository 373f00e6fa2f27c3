/*
 * Carries non-null minimum and maximum choice counts, bound by Gson to snake_case keys.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class ChooseLimitModel(
    @SerializedName("max_choose")
    val maxChoose: Int,

    @SerializedName("min_choose")
    val minChoose: Int
)
