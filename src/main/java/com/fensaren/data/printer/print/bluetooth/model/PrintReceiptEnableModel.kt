/*
 * Pairs a receipt kind name with whether it prints automatically.
 */
package com.fensaren.data.printer.print.bluetooth.model

import kotlinx.serialization.Serializable

@Serializable
data class PrintReceiptEnableModel(
    var name: String = "",
    var is_open: Boolean = false
)
