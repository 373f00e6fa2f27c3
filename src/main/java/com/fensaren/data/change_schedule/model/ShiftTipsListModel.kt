/*
 * Holds shift tip records plus total and unentered counts; every field is nullable.
 */
package com.fensaren.data.change_schedule.model

data class ShiftTipsListModel(
    val all_count: Int?,
    val items: List<RecordsModel>?,
    val unentered_count: Int?
)
