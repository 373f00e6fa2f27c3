/*
 * Pairs a fee title with its amount, already formatted as text.
 */
package com.fensaren.phone_report.main_report.model

data class FeeInfoModel(
    val title: String,
    val amountText: String
)
