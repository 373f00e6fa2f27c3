/*
 * Row for a completed-orders list: title, Long amount and an optional sign string.
 */
package com.fensaren.phone_report.main_report.model

data class CompletedOrdersInfoItemModel(
    val title: String,
    val amount: Long,
    val sign: String? = ""
)
