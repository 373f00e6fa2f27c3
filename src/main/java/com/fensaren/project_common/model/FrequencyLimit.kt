package com.fensaren.project_common.model

import com.google.gson.annotations.SerializedName

/**
 * How often an upgrade popup may show: at most maxCount times within timeWindow seconds.
 */
data class FrequencyLimit(
    @SerializedName("max_count") val maxCount: Int? = null,
    @SerializedName("time_window") val timeWindow: Long? = null,
)
