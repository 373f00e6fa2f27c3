/*
 * Holds one shop's attendance configuration as a single record of nested models and flags.
 */
package com.fensaren.data.shop.model

/**
 * Every property, nested models included, is nullable, so absent data stays null rather than
 * defaulting.
 */
data class AttendanceSetting(
    val attendance_groups: List<AttendanceGroup>?,
    val attendance_version: String?,
    val current_time: Long?,
    val enable: Boolean?,
    val is_need_upload_photo: Boolean?,
    val location: AttendanceLocation?,
    val punch_distance: Int?,
    val shop_id: String?,
    val third_party_enabled: Boolean?,
    val time_setting: AttendanceTimeSetting?,
    val update_at: Long?
)
