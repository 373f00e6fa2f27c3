/*
 * Carries a per-device settlement answer for Gson to fill.
 */
package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName

/** The settlement result of each device. */
data class SettlementListModel(
    val items: List<SettlementItemModel>? = null,
)

/**
 * Gson fills device_id and settle_status; either stays null when absent.
 */
data class SettlementItemModel(
    @SerializedName("device_id")
    val deviceId: String? = null,
    @SerializedName("settle_status")
    val settleStatus: String? = null,
)
