/*
 * One receipt's auto-print switch, matched by name and off by default.
 */
package com.fensaren.data.printer.auto_print.model

data class TagPrinterPrintReceiptToggle(
    var name: String = "",
    var is_open: Boolean = false
)
