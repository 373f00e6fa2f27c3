/*
 * Describes one upload record by type, date and IDs, with nested file, gto and upload details.
 */
package com.fensaren.data.change_schedule.model

data class UploadBusinessDataRecordModel(
    val data_type: String?,
    val date: String?,
    val id: String?,
    val shop_id: String?,
    val business_type_name: String?,
    val file_info: UploadBusinessDataRecordFileInfo?,
    val gto_info: UploadBusinessDataRecordGtoInfo,
    val upload_info: UploadBusinessDataRecordUploadInfo,
)
