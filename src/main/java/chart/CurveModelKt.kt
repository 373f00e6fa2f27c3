/*
 * Maps each curve point, in order, to its amount or its quantity as Long values.
 */
package chart

import com.fensaren.phone_report.curve_chart.model.CurveModel

fun List<CurveModel>.toAmountList(): List<Long> = map { it.amount }

fun List<CurveModel>.toQuantityList(): List<Long> = map { it.quantity.toLong() }
