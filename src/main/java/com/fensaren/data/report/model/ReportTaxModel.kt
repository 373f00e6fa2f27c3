/*
 * Holds one tax entry and labels its name with its rate.
 */
package com.fensaren.data.report.model

/**
 * 稅的項目
 */
data class ReportTaxModel(
    val amount:Long?=null,
    val name: String?,
    val rate: String?,
) {
    /**
     * A null or empty rate prints as 0, e.g. "Tax(0%)".
     */
    val nameWithRate: String get() = "$name(${rate.orEmpty().ifEmpty { "0" }}%)"
}
