/*
 * Holds a report row's title, ratio, amount, quantity and Compose display color.
 */
package com.fensaren.phone_report.main_report.model

import androidx.compose.ui.graphics.Color

class TopReportModel(
    val title: String,
    val ratio: Double,
    val amount: Long,
    val quantity: Int,
    val color: Color,
) {
}
