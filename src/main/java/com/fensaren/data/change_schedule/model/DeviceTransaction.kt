/*
 * Gson-mapped record of one device's transaction totals; SerializedName supplies the snake_case
 * keys, while isConnected is read under its own field name.
 */
package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName

data class DeviceTransaction (
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("device_name")
    val deviceName: String,
    @SerializedName("transaction_amount")
    val transactionAmount: Long? = 0,
    val isConnected: Boolean? = false,
    @SerializedName("transaction_count")
    val transactionCount: String
)
