/*
 * Named print condition holding an optional mutable list of ReceiptDTO entries.
 */
package com.fensaren.data.shop.model

data class AutoPrintCondition(
    val name: String?,
    val print_receipts: MutableList<ReceiptDTO>?
)
