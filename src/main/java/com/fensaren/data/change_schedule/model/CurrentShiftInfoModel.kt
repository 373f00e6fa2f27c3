/*
 * Holds the current shift and staff details; all four fields are nullable and have no defaults.
 */
package com.fensaren.data.change_schedule.model

data class CurrentShiftInfoModel(
    val is_all_employees_use_same_shift: Boolean?,
    val shift_id: String?,
    val staff_id: String?,
    val staff_name: String?
)
