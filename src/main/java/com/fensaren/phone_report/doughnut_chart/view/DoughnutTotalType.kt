/*
 * Two-value enum that tells Amount totals from Quantity totals.
 */
package com.fensaren.phone_report.doughnut_chart.view

enum class DoughnutTotalType {
    Amount, Quantity
}
