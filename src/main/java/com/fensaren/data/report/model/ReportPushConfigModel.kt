package com.fensaren.data.report.model

/**
 * 報表自動發送的設定
 */
data class ReportPushConfigModel(
    val email: String?,
    val send_every_day: Boolean?,
    val shop_id: String?,
)
