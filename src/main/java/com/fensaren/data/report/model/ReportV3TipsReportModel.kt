/*
 * Holds six nullable Long tip and gratuity amounts for a report, with no logic of its own.
 */
package com.fensaren.data.report.model

data class ReportV3TipsReportModel(
    val cash_tips: Long?,
    val third_party_payment: Long?,
    val non_cash: Long?,
    val tips_total: Long?,
    val online_tips_total: Long?,
    val gratuity: Long?
)
