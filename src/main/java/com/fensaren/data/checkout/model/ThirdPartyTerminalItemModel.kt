/*
 * Holds one third-party payment terminal's shop, ip/port address, terminal and POS identity, and
 * its DeviceTransaction in payModel, which the canBatch and isSupportTransactionAdjustment
 * extensions read.
 */
package com.fensaren.data.checkout.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fensaren.data.change_schedule.model.DeviceTransaction
import java.io.Serializable

/**
 * isCheck, batchResult and errorResult are Compose MutableState, so UI reading them recomposes on
 * change; batchResult stays null until a result is set.
 */
data class ThirdPartyTerminalItemModel(
    val shop_id: String?,
    val ip: String,
    val method: String?,
    val platform: String?,
    val port: String,
    val terminal_id: String,
    val terminal_name: String? = "",
    val terminal_model: String? = null,
    val terminal_app_name: String? = null,
    val terminal_app_version: String? = null,
    val support_transaction_adjustment: Boolean? = null,
    val pos_id: String? = null,
    val pos_brand: String? = null,
    val pos_model: String? = null,
    val update_fields: MutableList<String>? = null,
    var payModel: DeviceTransaction? = null,
    var isCheck: MutableState<Boolean> = mutableStateOf(false),  //选择
    var batchResult: MutableState<Boolean?> = mutableStateOf(null),  //退款结果 true=成功 false=失败
    var errorResult: MutableState<String?> = mutableStateOf(null)
) : Serializable
