/*
 * One call-waiter record as the detail query returns it; "unhandled" marks a call still open.
 */
package com.fensaren.data.manage.model

data class CallServiceDetailModel(
    val record_id: String? = null,
    val status: String? = null,
)
