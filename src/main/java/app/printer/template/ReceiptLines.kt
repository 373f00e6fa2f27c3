/*
 * Helpers that append CommonPrintModel entries to a list owned by the caller. Each call adds
 * exactly one entry at the end, so call order is print order. Column rows are a single parent
 * entry whose child cells are always of type Test, while the parent takes the type argument, which
 * defaults to Tests. Besides type, cells set only content, scaleHeight and align.
 */
package app.printer.template

import app.printer.escpos.CommonPrintModel
import com.fensaren.data.printer.common_template.CommonPrintType

/**
 * 小票排版行
 * - 提供带默认对齐与缩放设置的行工具方法
 */
object ReceiptLines {
    /**
     * 默认分隔
     */
    fun addSeparator(models: MutableList<CommonPrintModel>) {
        // The separator is nine centered dashes at height 1, independent of paper width.
        models.add(CommonPrintModel(content = "---------", scaleHeight = 1, align = "center"))
    }

    /**
     * 文本行
     */
    fun addTextLine(
        models: MutableList<CommonPrintModel>,
        contentText: String,
        align: String = "left",
        type: CommonPrintType = CommonPrintType.Test,
        height: Int = 1,
        width: Int = 0,
        bold: Boolean = false
    ) {
        // Unlike column cells, a text line defaults to scaleHeight 1 and scaleWidth 0. It is the
        // only helper that sets bold or scaleWidth.
        models.add(
            CommonPrintModel(
                type = type,
                content = contentText,
                scaleWidth = width,
                scaleHeight = height,
                align = align,
                bold = bold
            )
        )
    }

    /**
     * 三列对齐行
     */
    fun addThreeColumnRow(
        models: MutableList<CommonPrintModel>,
        leftContentText: String,
        leftAlign: String = "left",
        rightContentText: String,
        rightAlign: String = "right",
        middleContentText: String,
        middleAlign: String = "center",
        leftHeight: Int = 0,
        middleHeight: Int = 0,
        rightHeight: Int = 0,
        type: CommonPrintType = CommonPrintType.Tests
    ) {
        val leftItem = CommonPrintModel(
            type = CommonPrintType.Test,
            content = leftContentText,
            scaleHeight = leftHeight,
            align = leftAlign
        )
        val rightItem = CommonPrintModel(
            type = CommonPrintType.Test,
            content = rightContentText,
            scaleHeight = rightHeight,
            align = rightAlign
        )
        val middleItem = CommonPrintModel(
            type = CommonPrintType.Test,
            content = middleContentText,
            scaleHeight = middleHeight,
            align = middleAlign
        )
        // Children are stored left, middle, right, although rightContentText comes before
        // middleContentText in the parameter list, so pass them by name.
        models.add(CommonPrintModel(type = type, models = listOf(leftItem, middleItem, rightItem)))
    }

    /**
     * 两列对齐行
     */
    fun addTwoColumnRow(
        models: MutableList<CommonPrintModel>,
        leftContentText: String,
        leftAlign: String = "left",
        rightContentText: String,
        rightAlign: String = "right",
        leftHeight: Int = 0,
        rightHeight: Int = 0,
        type: CommonPrintType = CommonPrintType.Tests
    ) {
        val leftItem = CommonPrintModel(
            type = CommonPrintType.Test,
            content = leftContentText,
            scaleHeight = leftHeight,
            align = leftAlign
        )

        val rightItem = CommonPrintModel(
            type = CommonPrintType.Test,
            content = rightContentText,
            scaleHeight = rightHeight,
            align = rightAlign
        )

        // The two cells keep left-then-right order inside a single parent entry of the given type.
        models.add(CommonPrintModel(type = type, models = listOf(leftItem, rightItem)))
    }
}
