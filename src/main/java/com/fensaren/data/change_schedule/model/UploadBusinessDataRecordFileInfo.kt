/*
 * Holds an uploaded file's nullable name and URL with a required creation time.
 */
package com.fensaren.data.change_schedule.model

data class UploadBusinessDataRecordFileInfo(
    val create_at: Long,
    val name: String?,
    val url: String?,
)
