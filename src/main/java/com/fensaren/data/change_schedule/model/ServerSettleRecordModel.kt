package com.fensaren.data.change_schedule.model

/** One page of server-side settlement records. */
data class ServerSettleRecordModel(
    val items: List<TransactionItem>? = null,
    val total: Int? = 0,
)
