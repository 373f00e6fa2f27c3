/*
 * Wraps an optional AttendanceResultModel as punch, which may be null.
 */
package com.fensaren.data.change_schedule.model

data class StartShiftResultModel(val punch: AttendanceResultModel?)
