/*
 * Holds in-store tip amounts split by payment kind, plus gratuity; every field may be null.
 */
package com.fensaren.data.report.model

data class InStoreTipsReportModel(
    val cash_tips: Long?,
    val third_party_payment: Long?,
    val non_cash: Long?,
    val tips_total: Long?,
    val gratuity: Long?
)
