/*
 * Groups report line items with the category's total amount and quantity.
 */
package com.fensaren.data.report.model

data class ReportV3CommonListModel(
    val items: List<ReportV3PrintListItemModel>?, // 各報表項目
    val total_amount: Long?, //分類金額
    val total_quantity: Long?, //分類總數
)
