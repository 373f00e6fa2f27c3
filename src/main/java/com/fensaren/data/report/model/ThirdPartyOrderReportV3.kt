/*
 * Wraps a nullable list of platform_summary print-list items.
 */
package com.fensaren.data.report.model

data class ThirdPartyOrderReportV3(
    val platform_summary: List<ReportV3PrintListItemModel>?,
)
