/*
 * Pairs a business data upload record id with a file URL; both strings may be null.
 */
package com.fensaren.data.change_schedule.model

data class ShiftSettlementSuccessModel(
    val business_data_upload_record_id: String?,
    val business_data_file_url: String?
)
