/*
 * Holds one auto-print rule: a type, a name and per-receipt on/off toggles.
 */
package com.fensaren.data.printer.auto_print.model

data class TagPrinterAutoPrintCondition(
    var type: String = "",
    var name: String = "",
    var print_receipts: List<TagPrinterPrintReceiptToggle> = mutableListOf()
)
