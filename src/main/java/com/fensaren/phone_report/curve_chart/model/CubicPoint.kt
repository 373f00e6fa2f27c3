/*
 * Holds two control offsets and an end point, the three points a cubic segment needs.
 */
package com.fensaren.phone_report.curve_chart.model

import androidx.compose.ui.geometry.Offset

data class CubicPoint(
    val ctrl1: Offset,
    val ctrl2: Offset,
    val point: Offset
)
