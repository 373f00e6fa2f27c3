/*
 * Gson model for a published message, with snake_case JSON keys mapped to these properties.
 */
package com.fensaren.export_db.entity

import com.google.gson.annotations.SerializedName

/**
 * customDataType is the only non-nullable field.
 */
data class PublishDataModel(
    @SerializedName("biz_id")
    val bizId: String?,
    @SerializedName("msg_type")
    val msgType: String?,
    @SerializedName("custom_data_type")
    val customDataType: Int,
    @SerializedName("custom_data")
    val customData: String?
)
