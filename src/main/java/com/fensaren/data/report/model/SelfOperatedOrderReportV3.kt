/*
 * Holds one order report split into named sections, each its own nullable model, so a report
 * lacking any section still fits and readers must null-check every section before use.
 */
package com.fensaren.data.report.model

/**
 * Sections with the same shape share a type: five use the common list model, four the amount and
 * quantity model, and two the common summary model.
 */
data class SelfOperatedOrderReportV3(
    val sales_overview: ReportV3SalesOverviewModel?,
    val completed_order_summary: InStoreCompletedOrderSummaryModel?,
    val completed_order_summary_v2: InStoreCompletedOrderSummaryV2Model?,
    val order_type_summary: ReportV3CommonSummaryModel?,
    val order_source_summary: ReportV3CommonSummaryModel?,
    val payment_method_report: ReportV3CommonListModel?,
    val payment_card_report: ReportV3CommonListModel?,
    val waiter_report: ReportV3CommonListModel?,
    val cashier_report: ReportV3CommonListModel?,
    val cash_drawer_report: CashDrawerReportModel?,
    val tax_report: TaxReportModel?,
    val tips_report: ReportV3TipsReportModel?,
    val special_case_report: ReportV3CommonListModel?,
    val category_report: AmountQuantityReportModel?,
    val product_report: AmountQuantityReportModel?,
    val extra_needing_report: AmountQuantityReportModel?,
    val extra_option_report: AmountQuantityReportModel?
)
