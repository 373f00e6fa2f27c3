/*
 * Wraps the list of auto-print conditions that makes up one settings set.
 */
package com.fensaren.data.printer.print.bluetooth.model

import serialization.Serializer2

data class AutoPrintModel(
    @property:Serializer2
    var auto_print_conditions: MutableList<AutoPrintCondition> = mutableListOf()
)
