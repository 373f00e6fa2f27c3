/*
 * Wraps one nullable merchant ID, used as a record's gto_info.
 */
package com.fensaren.data.change_schedule.model

data class UploadBusinessDataRecordGtoInfo(
    val merchant_id: String?,
)
