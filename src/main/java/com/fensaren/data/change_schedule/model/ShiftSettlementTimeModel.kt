/*
 * Holds a settlement time range as nullable Long start and end values.
 */
package com.fensaren.data.change_schedule.model

data class ShiftSettlementTimeModel(
    val start_time: Long?,
    val end_time: Long?
)
