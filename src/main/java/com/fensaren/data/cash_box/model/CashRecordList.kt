/*
 * Describes one cash record: amount, creation time, creator, notes and operation type.
 */
package com.fensaren.data.cash_box.model

data class CashRecordList(
    var amount: Long = 0L,
    var create_at: Long = 0L,
    var creator: String = "",
    var notes: String = "",
    var operation_type: String = ""
)
