/*
 * One page of messages and the total count the message query reports.
 */
package com.fensaren.data.manage.model

data class Messages(
    val total: Int = 0,
    val items: List<Message> = emptyList(),
)
