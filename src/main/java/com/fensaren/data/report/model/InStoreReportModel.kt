/*
 * Holds one in-store report as a set of optional sections, each typed by its own model; several
 * sections share the amount-and-quantity shape.
 */
package com.fensaren.data.report.model

/**
 * Every section is nullable with no default, so callers pass each one and use null where that
 * section is absent.
 */
data class InStoreReportModel(
    val completed_order_summary: InStoreCompletedOrderSummaryModel?,
    val completed_order_summary_v2: InStoreCompletedOrderSummaryV2Model?,
    val checkout_report: InStoreCheckoutReportModel?,
    val tips_report: InStoreTipsReportModel?,
    val category_report: AmountQuantityReportModel?,
    val product_report: AmountQuantityReportModel?,
    val sales_summary: SalesSummaryModel?,
    val extra_needing_report: AmountQuantityReportModel?,
    val extra_option_report: AmountQuantityReportModel?,
    val cash_drawer_report: CashDrawerReportModel?,
    val performance_report: AmountQuantityReportModel?,
    val special_case_report: SpecialCaseReportModel?,
    val tax_report: TaxReportModel?,
)
