/*
 * Holds a pay record's change method and whether editing is allowed; both may be null.
 */
package com.fensaren.data.order.model.detail_v2

data class PayRecordChangeInfo(
    val change_method: String?,
    val allow_edit: Boolean?,
)
