package com.fensaren.data.report.model

/**
 * 共用列表的項目
 */
data class ReportV3PrintListItemModel(
    val amount: Long?, //總額
    val quantity: Long?, //數量
    val name: String?,
    val rate: String?,
)
