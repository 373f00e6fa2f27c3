/*
 * One breakdown entry pairing a count with a type string; both may be null.
 */
package com.fensaren.data.change_schedule.model

data class ShiftSettlementQuantityOrderDetailModel(
    val count: Long?,
    val type: String?
)
