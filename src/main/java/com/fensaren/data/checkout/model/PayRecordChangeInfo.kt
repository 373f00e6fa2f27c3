/*
 * Carries two nullable change settings attached to a PayRecord.
 */
package com.fensaren.data.checkout.model

data class PayRecordChangeInfo(
    val change_method: String?,
    val allow_edit: Boolean?
)
