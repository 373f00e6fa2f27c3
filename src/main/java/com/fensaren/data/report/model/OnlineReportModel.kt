/*
 * Groups the online report's sections; each one is nullable, so any section may be absent.
 */
package com.fensaren.data.report.model

data class OnlineReportModel(
    val completed: OnlineCompletedModel?,
    val completed_v2: OnlineCompletedV2Model?,
    val order_source: List<OrderSourceModel>?,
    val product_report: AmountQuantityReportModel?,
    val checkout_report: InStoreCheckoutReportModel?,
    val tax: TaxReportModel?
)
