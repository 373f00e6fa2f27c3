/*
 * Describes one printable element, with its type, content, scale, alignment and styling, and can
 * hold child elements in models.
 */
package app.printer.escpos

import com.fensaren.data.printer.common_template.CommonPrintType

/**
 * Every field has a default, so callers set only what they need; align, arStr and indentNumber
 * stay mutable.
 */
data class CommonPrintModel(
    val type: CommonPrintType = CommonPrintType.Test,
    val content: String = "",
    val scaleWidth: Int = 0,
    val scaleHeight: Int = 0,
    // left center right
    var align: String = "left",
    val bold: Boolean = false,
    val rowWeight: Int = 0,
    val strikeThrough: Boolean = false,
    val models: List<CommonPrintModel> = emptyList(),
    var arStr: String? = null,
    var indentNumber: Int = 0,//空格缩进数字
    val graphPrintTextSize: Float = 24f,
    val backgroundColor: String? = null,
    )
