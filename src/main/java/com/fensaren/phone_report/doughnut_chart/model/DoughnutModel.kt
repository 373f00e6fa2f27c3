/*
 * Immutable doughnut-chart entry whose amount is kept as preformatted text.
 */
package com.fensaren.phone_report.doughnut_chart.model

data class DoughnutModel(
    val ratio: Float, // 占比
    val title: String, // 描述
    val amount: String, // 数量
    val present: Double
)
