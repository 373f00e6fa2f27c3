/*
 * Holds nullable upload connection fields (host, port, username, password), an upload on/off flag
 * and a merchant id.
 */
package com.fensaren.data.shop.model

import androidx.compose.runtime.Immutable

@Immutable
data class UploadBusinessDataSettingModel(
    val host : String?,
    val is_upload_business_data : Boolean?,
    val merchant_id : String?,
    val port : Int?,
    val username : String?,
    val password : String?,
)
