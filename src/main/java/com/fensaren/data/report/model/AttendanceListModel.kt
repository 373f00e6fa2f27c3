package com.fensaren.data.report.model

/** One page of the attendance report. */
data class AttendanceListModel(
    val items: List<AttendanceListItemModel>? = null,
    val total: Int? = 0,
)

/** One staff member's attendance in the report's time range. */
data class AttendanceListItemModel(
    val staff_name: String? = null,
    val attendance_times: Int? = 0,
    val average_working_hours: String? = null,
    val punch_abnormal: Int? = 0,
    val store_name: String? = null,
    val roles: List<String>? = null,
)
