/*
 * Holds an integer level paired with a float step value.
 */
package com.fensaren.phone_report.curve_chart.model

data class CoordinateLevel(val level: Int, val step: Float)
