/*
 * Holds one payment device entry as Gson parses it, with snake_case JSON keys mapped through
 * SerializedName, plus two request fields and a Compose selection flag kept outside the
 * constructor.
 */
package com.fensaren.data.checkout.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.gson.annotations.SerializedName

/**
 * Properties without SerializedName match JSON keys by their own names, such as device_id and
 * is_need_cancel.
 */
data class PayDeviceListItemModel(
    val device_id: String,
    var is_need_cancel: Boolean?,
    val name: String? = "",
    @SerializedName("is_connect") val isConnect: Boolean? = null,
    @SerializedName("is_enable") val isEnable: Boolean? = null,
    val description: String? = "",
    val model: String? = "",
    @SerializedName("device_name") var deviceName: String? = null,
    @SerializedName("transaction_amount") var transactionAmount: Long? = 0L,
    @SerializedName("transaction_count") var transactionCount: String? = null,
    val platform: String? = null,
    val method: String? = null,
    @SerializedName("merchant_code")
    val merchantCode: String? = null,
    var requestPlatform: String = "",
    var requestMethod: String = "",
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it, and a copy starts
     * unchecked; Compose recomposes readers when its value changes.
     */
    var isCheck: MutableState<Boolean> = mutableStateOf(false)
}
