/*
 * Gson-mapped reply flagging whether a shift is ongoing, plus the shift feature's status string,
 * keyed by SerializedName.
 */
package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName

data class OngoingShiftModel (
    @SerializedName("have_on_going_shift")
    val haveOnGoingShift: Boolean? = false,
    @SerializedName("shift_feature_status")
    val shiftFeatureStatus: String = ""
)
