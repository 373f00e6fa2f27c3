package com.fensaren.data.shop.model

/**
 * Nullable counterpart of FenveTixSettingModel, without its create and update timestamps.
 */
data class FenveTixSetting(
    val request_option_list: List<String>?,
    val shop_id: String?,
    val status: String?
)
