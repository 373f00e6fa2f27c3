/*
 * One table cell: a width plus optional text or support flag.
 */
package com.fensaren.phone_printer.brinorex.model

data class PrinterTypeTableCell(
    val width: Int,
    val text: String? = null,
    val isSupport: Boolean? = null,
)
