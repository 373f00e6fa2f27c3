/*
 * A report period: its start and end as epoch milliseconds.
 */
package com.fensaren.phone_report.main_report.model

data class StartEndTimeModel(val startTime: Long, val endTime: Long)
