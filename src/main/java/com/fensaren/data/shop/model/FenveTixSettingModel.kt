package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

// 呼叫服务员设置模型
data class FenveTixSettingModel(
    @SerializedName("request_option_list")
    val requestOptionList: List<String>,
    @SerializedName("shop_id")
    val shopId: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("create_at")
    val createAt: Long,
    @SerializedName("update_at")
    val updateAt: Long
)
