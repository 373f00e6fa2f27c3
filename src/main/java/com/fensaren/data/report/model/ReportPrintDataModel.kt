package com.fensaren.data.report.model

/** The printed report: its in-store and its delivery/pick-up part. */
data class ReportPrintDataModel(
    val in_store_report: InStoreReportModel? = null,
    val online_report: OnlineReportModel? = null,
)
