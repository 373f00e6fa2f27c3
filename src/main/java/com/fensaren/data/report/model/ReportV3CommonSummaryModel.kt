package com.fensaren.data.report.model

/**
 * 共用的模組摘要
 */
data class ReportV3CommonSummaryModel(
    val total_amount: Long?, //分類金額
    val total_quantity: Long?, //分類總數
    val list: List<ReportV3PrintListItemModel>?, // 各報表項目
)
