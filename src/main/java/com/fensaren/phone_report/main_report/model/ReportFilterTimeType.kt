/*
 * Lists the report time filters: Custom uses caller-supplied bounds, the others fixed day counts.
 */
package com.fensaren.phone_report.main_report.model

enum class ReportFilterTimeType {
    Today,
    Yesterday,
    Week,
    Month,
    Custom
}
