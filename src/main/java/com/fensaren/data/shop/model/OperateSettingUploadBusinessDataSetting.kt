/*
 * Settings for uploading business data: an enable flag, host, port, protocol, credentials,
 * merchant id and data type, all nullable.
 */
package com.fensaren.data.shop.model

data class OperateSettingUploadBusinessDataSetting(
    val business_data_type: String?,
    val host: String?,
    val is_upload_business_data: Boolean?,
    val merchant_id: String?,
    val password: String?,
    val port: Int?,
    val protocol: String?,
    val username: String?
)
