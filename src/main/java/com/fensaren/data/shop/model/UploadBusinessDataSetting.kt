/*
 * Carries a shop id, a business-data upload merchant id and an upload status, each nullable.
 */
package com.fensaren.data.shop.model

import androidx.compose.runtime.Immutable

@Immutable
data class UploadBusinessDataSetting(
    val shop_id : String?,
    val upload_business_data_merchant_id : String?,
    val upload_business_data_status : String?,
)
