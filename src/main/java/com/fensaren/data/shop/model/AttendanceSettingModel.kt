/*
 * Attendance settings: nullable time setting, enable flags and version string.
 */
package com.fensaren.data.shop.model

data class AttendanceSettingModel (

    val time_setting: TimeSettingModel?,
    val enable: Boolean?,
    val third_party_enabled: Boolean?,
    val attendance_version: String?

)
