/*
 * Holds one report entry: a title, an optional value, its ratio, its Quantity or Amount kind, and
 * a display color.
 */
package com.fensaren.phone_report.main_report.model

import androidx.compose.ui.graphics.Color

data class AmountOrderPercentReportInfoModel(
    val title: String,
    val value: Number? = null,
    val ratio: Double,
    val infoType: AmountOrderPercentReportInfoType,
    val color: Color
)
