/*
 * Pairs a report tab's title with its tab name; equality and copy go by both values.
 */
package com.fensaren.phone_report.main_report.model

data class ReportTabModel(
    val title: String,
    val tabName: String,
)
