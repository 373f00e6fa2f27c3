/*
 * Holds one cash drawer operation entry; every field is nullable but defaults to zero or an empty
 * string.
 */
package com.fensaren.data.change_schedule.model

data class CashDrawerOperateRecodeModel(
    var amount: Long? = 0,
    var create_at: Long? = 0,
    var creator: String? = "",
    var currency: String? = "",
    var notes: String? = "",
    var type: String? = "",
)
