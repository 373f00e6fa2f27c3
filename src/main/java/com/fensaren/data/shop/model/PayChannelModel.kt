/*
 * Wraps two lists of PayChannelItemModel, regular and online, each read from its snake_case JSON
 * key and empty by default.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class PayChannelModel(
    @SerializedName("pay_channel_list") val payChannelList: List<PayChannelItemModel> = ArrayList(),
    @SerializedName("online_pay_channel_list") val onlinePayChannelList: List<PayChannelItemModel> = ArrayList()
)
