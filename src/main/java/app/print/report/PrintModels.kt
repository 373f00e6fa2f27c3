/*
 * Helpers that append print lines to a list owned by the caller, which is later handed to the
 * common print template. A single text line is one model. Two- and three-column rows are one
 * parent model whose content holds a child model per column.
 */
package app.print.report

import com.fensaren.data.printer.common_template.CommonPrintModel
import com.fensaren.data.printer.common_template.CommonPrintType

fun addSeparator(models: MutableList<CommonPrintModel>) {
    // The separator is always nine dashes, centred at size 1, whatever the paper width.
    models.add(CommonPrintModel(content_text = "---------", size = 1, align = "center"))
}

/**
 * type defaults to Test and size to 1. Font 0 and bold false are passed through unchanged.
 */
fun addTextLine(
    models: MutableList<CommonPrintModel>,
    contentText: String,
    align: String = "left",
    type: CommonPrintType = CommonPrintType.Test,
    size: Int = 1,
    font: Int = 0,
    bold: Boolean = false
) {
    models.add(
        CommonPrintModel(
            type = type,
            content_text = contentText,
            size = size,
            align = align,
            bold = bold,
            font = font
        )
    )
}

/**
 * Column sizes default to 0, unlike addTextLine's 1. The type parameter applies only to the parent
 * row.
 */
fun addTwoColumnLine(
    models: MutableList<CommonPrintModel>,
    leftContentText: String,
    leftAlign: String = "left",
    rightContentText: String,
    rightAlign: String = "right",
    leftSize: Int = 0,
    rightSize: Int = 0,
    type: CommonPrintType = CommonPrintType.Tests
) {
    // Each child column is always typed Test, whatever row type is passed in.
    val content = listOf(
        CommonPrintModel(type = CommonPrintType.Test, content_text = leftContentText, align = leftAlign, size = leftSize),
        CommonPrintModel(type = CommonPrintType.Test, content_text = rightContentText, align = rightAlign, size = rightSize)
    )
    // The parent carries no text of its own, only the column list.
    models.add(CommonPrintModel(type = type, content = content))
}

/**
 * The right text comes before the middle text in the parameter list, so callers should pass them
 * by name.
 */
fun addThreeColumnLine(
    models: MutableList<CommonPrintModel>,
    leftContentText: String,
    leftAlign: String = "left",
    rightContentText: String,
    rightAlign: String = "right",
    middleContentText: String,
    middleAlign: String = "center",
    leftSize: Int = 0,
    middleSize: Int = 0,
    rightSize: Int = 0,
    type: CommonPrintType = CommonPrintType.Tests
) {
    // Children are stored left, middle, right, in print order, regardless of parameter order.
    val content = listOf(
        CommonPrintModel(type = CommonPrintType.Test, content_text = leftContentText, align = leftAlign, size = leftSize),
        CommonPrintModel(type = CommonPrintType.Test, content_text = middleContentText, align = middleAlign, size = middleSize),
        CommonPrintModel(type = CommonPrintType.Test, content_text = rightContentText, align = rightAlign, size = rightSize)
    )
    models.add(CommonPrintModel(type = type, content = content))
}
