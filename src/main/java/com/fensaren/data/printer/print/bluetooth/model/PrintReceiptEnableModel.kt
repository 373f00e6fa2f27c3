/*
 * Pairs a receipt kind name with whether it prints automatically.
 */
package com.fensaren.data.printer.print.bluetooth.model

import serialization.Serializer2

@Serializer2
data class PrintReceiptEnableModel(
    var name: String = "",
    var is_open: Boolean = false
)
