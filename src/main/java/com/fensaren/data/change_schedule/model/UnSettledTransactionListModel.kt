package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName

/** The unsettled transactions of a time window, with the per-device totals. */
data class UnSettledTransactionListModel(
    val items: List<UnSettledTransactionModel>? = null,
    @SerializedName("device_items")
    val deviceItems: List<DeviceTransaction>? = null,
    val paying_order_count: Int? = 0,
    val device_total_amount: Long? = 0,
    val all_transaction_count: Int? = 0,
    val all_transaction_amount: Long? = 0,
)
