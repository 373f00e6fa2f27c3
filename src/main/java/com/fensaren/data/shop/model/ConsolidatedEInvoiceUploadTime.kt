/*
 * Pairs an enable flag with a TimeConfiguration; both fields may be null.
 */
package com.fensaren.data.shop.model

data class ConsolidatedEInvoiceUploadTime(
    val enable: Boolean?,
    val time_configuration: TimeConfiguration?
)
