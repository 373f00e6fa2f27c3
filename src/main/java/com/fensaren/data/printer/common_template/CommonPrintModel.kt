/*
 * Describes one element of a print template, and its models list can hold child elements, so a
 * template forms a tree. Only var fields such as type, content and align can change after
 * construction.
 */
package com.fensaren.data.printer.common_template

data class CommonPrintModel(
    var type: CommonPrintType = CommonPrintType.Test,
    var content: String = "",
    val scaleWidth: Int = 0,
    val scaleHeight: Int = 0,
    var align: String = "left",
    val bold: Boolean = false,
    val rowWeight: Int = 0,
    val strikeThrough: Boolean = false,
    val models: MutableList<CommonPrintModel> = mutableListOf(),

    var arStr: String? = null,
    var indentNumber: Int = 0,
    val graphPrintTextSize: Float = 24f,
    var graphContentTrim: Boolean = true,
    var graphContentNoWrap: Boolean = false,
)
