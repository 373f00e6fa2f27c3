/*
 * One page of call-waiter records and the total count the record list query reports.
 */
package com.fensaren.data.manage.model

data class CallServiceListModel(
    val total: Int = 0,
    val items: List<CallServiceListItemModel> = emptyList(),
)
