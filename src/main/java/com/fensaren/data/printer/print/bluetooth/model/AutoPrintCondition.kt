/*
 * Holds one auto-print trigger: a mode type, a trigger name, and its receipt toggles.
 */
package com.fensaren.data.printer.print.bluetooth.model

import kotlinx.serialization.Serializable

@Serializable
data class AutoPrintCondition(
    var type: String = "",
    var name: String = "",
    var print_receipts: MutableList<PrintReceiptEnableModel> = mutableListOf()
)
