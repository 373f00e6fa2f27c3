package com.fensaren.data.report.model

/**
 * 報表列印文字資料
 */
data class ReportPrintDataV3Model(
    val self_operated_order_report: SelfOperatedOrderReportV3?,
    val third_party_order_report: ThirdPartyOrderReportV3?,
)
