/*
 * Gives the two kinds of report entry, Quantity and Amount, which each model's infoType selects.
 */
package com.fensaren.phone_report.main_report.model

enum class AmountOrderPercentReportInfoType {
    Quantity, Amount
}
