/*
 * One call-waiter record: the table that called, what it asked for, who handled it, its status,
 * and when it was created and last updated (epoch milliseconds).
 */
package com.fensaren.data.manage.model

data class CallServiceListItemModel(
    val record_id: String = "",
    val table_num: String = "",
    val request_option: String = "",
    val handler_name: String = "",
    val status: String? = null,
    val create_at: Long = 0L,
    val update_at: Long = 0L,
)
