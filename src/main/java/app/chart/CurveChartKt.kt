/*
 * Pulls quantities as Longs and raw amounts from curve models, keeping list order.
 */
package app.chart

import com.fensaren.phone_report.curve_chart.model.CurveModel

fun List<CurveModel>.getQuantities(): List<Long> {
    return this.map { it.quantity.toLong() }
}

fun List<CurveModel>.getAmounts(): List<Any> {
    return this.map { it.amount }
}
