package com.fensaren.data.online_pay.model

/**
 * A page of an order's online payment records: the total count and this page's records.
 */
data class OnlinePayRecordListModel(
    val total: Int = 0,
    val items: List<OnlinePayRecordModel>? = null
)
