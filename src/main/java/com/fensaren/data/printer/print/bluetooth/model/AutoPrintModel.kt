/*
 * Wraps the list of auto-print conditions that makes up one settings set.
 */
package com.fensaren.data.printer.print.bluetooth.model

import kotlinx.serialization.Serializable

data class AutoPrintModel(
    @property:Serializable
    var auto_print_conditions: MutableList<AutoPrintCondition> = mutableListOf()
)
