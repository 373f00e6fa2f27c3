/*
 * Immutable record of an amount, a quantity and a timestamp.
 */
package com.fensaren.phone_report.curve_chart.model

data class CurveModel(
    val amount: Long,
    val quantity: Int,
    val timeStamp: Long
)
