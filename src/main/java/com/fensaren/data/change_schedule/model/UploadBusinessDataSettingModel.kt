/*
 * Holds a shop's upload merchant ID and status, with every field nullable.
 */
package com.fensaren.data.change_schedule.model

data class UploadBusinessDataSettingModel(
    val shop_id: String?,
    val upload_business_data_merchant_id: String?,
    val upload_business_data_status: String?
)
