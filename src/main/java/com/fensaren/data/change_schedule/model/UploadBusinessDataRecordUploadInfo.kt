/*
 * Holds a record's upload method, status and time, plus optional FTP details.
 */
package com.fensaren.data.change_schedule.model

data class UploadBusinessDataRecordUploadInfo(
    val method: String?,
    val status: String?,
    val upload_at: Long,
    val ftp_info: UploadBusinessDataRecordFtpInfo?,
)
