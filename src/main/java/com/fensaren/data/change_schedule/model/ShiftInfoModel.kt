/*
 * Wraps a list of shift records with a summary record of the same shape, a currency and a feature
 * status string.
 */
package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName

data class ShiftInfoModel(
    val currency: String? = "",
    val items: List<ShiftInfoItemModel?>? = null,
    val summary: ShiftInfoItemModel? = null,
    @SerializedName("shift_feature_status")
    val shiftFeatureStatus: String = "",
)
