/*
 * Immutable pair of a start angle and a sweep angle, both floats.
 */
package com.fensaren.phone_report.doughnut_chart.model

data class ArcAngle(val startAngle: Float, val sweepAngle: Float)
