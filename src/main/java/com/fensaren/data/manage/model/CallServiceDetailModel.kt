/*
 * One call-waiter record as the detail query returns it; "unhandled" marks a call still open. The
 * popup names the table, says whether it is the first call, and shows the requested option.
 */
package com.fensaren.data.manage.model

data class CallServiceDetailModel(
    val record_id: String? = null,
    val status: String? = null,
    val table_num: String = "",
    val is_first_call: Boolean = false,
    val request_option: String = "",
)
