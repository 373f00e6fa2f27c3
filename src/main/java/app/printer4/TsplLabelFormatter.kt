/*
 * Turns an order's label data into TSPL drawing calls on a TsplBuilder and works out each text
 * row's y position as it goes. A single yOffset lives in the object. printTag resets it to 40, and
 * each drawn row moves it down by the row height plus 8 spacing. Because the offset is shared, one
 * label has to be finished before another starts. Widths are counted in columns: each character in
 * the basic CJK ideograph range counts two and every other character counts one. wrapText and
 * alignLine use that count to break and pad rows to a column limit.
 */
package app.printer4

import com.fensaren.project_common.new_printer.model.TagPrinterDataModel
import app.date.TimezoneDateManager
import printer2.TsplBuilder

/**
 * TSPL label formatter
 * 自动计算所有绘制坐标 (x, y)
 */
object TsplLabelFormatter {
    /**
     * Y coordinate of the next row to draw. printTag restarts it at 40 for each label.
     */
    private var yOffset = 40
    /**
     * Left x coordinate used for every text row. Nothing here changes it.
     */
    private var xOffset = 22
    private const val lineSpacing = 8
    /**
     * Matches one character from the basic CJK unified ideographs block, which measureWidth counts
     * as two columns.
     */
    private val chineseCharRegex = Regex("[\u4E00-\u9FA5]")

    /**
     * For example, drawing a 24-high row at y 40 moves the next row to 40 + 24 + 8 = 72.
     */
    fun advanceY(textHeight: Int) {
        yOffset += textHeight + lineSpacing
    }

    fun resetYOffset() {
        yOffset = 40
    }

    /**
     * For example, "A中" measures 1 + 2 = 3 columns.
     */
    private fun measureWidth(text: String): Int {
        var width = 0
        for (char in text) {
            width += if (chineseCharRegex.matches(char.toString())) 2 else 1
        }
        return width
    }

    /**
     * Text that fits is returned whole as a single untrimmed row, so an empty string gives one
     * empty row. Longer text is filled greedily one character at a time. When the next character
     * would pass the limit, the current row is stored trimmed and that character starts a new row.
     * The last character always flushes whatever row is pending. With limit 4, "中文AB中" gives "中文"
     * (A would make 5) and then "AB中".
     */
    fun wrapText(srcText: String, rowMaxCharLength:Int = 28): List<String> {
        val lines = if (measureWidth(srcText) > rowMaxCharLength) {
            val result = mutableListOf<String>()
            val line = StringBuilder()
            var index = 0
            srcText.forEach { char ->
                if (measureWidth(line.toString()) + measureWidth(char.toString()) <= rowMaxCharLength) {
                    line.append(char.toString())
                    if (index == srcText.lastIndex) {
                        result.add(line.toString().trim())
                    }
                } else {
                    result.add(line.toString().trim())
                    line.clear()
                    line.append(char)
                    if (index == srcText.lastIndex) {
                        result.add(line.toString().trim())
                    }
                }
                index++
            }
            result
        } else {
            listOf(srcText)
        }
        return lines
    }


    /**
     * 对齐左右文本
     * @param leftText 左边文本
     * @param rightText 右边文本
     * @param rowMaxCharLength 每行最大字符数
     */
    fun alignLine(leftText: String, rightText: String, rowMaxCharLength: Int = 28): String {
        val sb = StringBuilder(leftText)

        // This is the number of columns left over once both texts are placed on one row.
        val blankSize = rowMaxCharLength - measureWidth(leftText) - measureWidth(rightText)
        if (blankSize >= 0) {
            // The range excludes its end, so blankSize spaces are appended. For example, limit 28
            // with widths 10 and 8 gives 10 spaces and a total width of 28. If the texts already
            // exceed the limit, they are joined with no space.
            for (i in 0 until blankSize) {
                sb.append(" ")
            }
        }
        sb.append(rightText)
        return sb.toString()
    }

    fun printTag(
        tsplPrinter: TsplBuilder,
        data: TagPrinterDataModel,
        onPrinted: ((TagPrinterDataModel) -> Unit)? = null
    ) {
        // A printWidth of 0 selects the 50 by 30 label with 28-column rows and heights 24/48. Any
        // other value selects the 40 by 60 label with 23-column rows and heights 30/54.
        if (data.printWidth == 0) {
            tsplPrinter.setSize(50.0, 30.0)
            tsplPrinter.setGap(2.0, 0.0)
            tsplPrinter.setOffset(0.0)
            tsplPrinter.setSpeed(5.0)
            tsplPrinter.setDirection(1)
            tsplPrinter.setReference(0, 0)
            tsplPrinter.newLine()

            // Each label starts at the top, wherever the previous label ended.
            resetYOffset()
            var textHeight = 24
            // The first row holds the pick-up code and dish position ("code n/total") on the left,
            // with the order type pushed to the right edge.
            tsplPrinter.drawText(
                xOffset,
                yOffset,
                "TSS24.BF2",
                0,
                1,
                1,
                alignLine("${data.pickUpCode} ${data.dishNo}/${data.dishQuantity}", data.orderType)
            )
            advanceY(textHeight)

            // The dish-name rows pass 2 as the sixth argument where the other rows pass 1. The row
            // height doubles to 48 to match, so each wrapped line moves down 56.
            textHeight = 48
            val lines = wrapText(data.dishName)
            lines.forEach { line ->
                tsplPrinter.drawText(
                    xOffset,
                    yOffset,
                    "TSS24.BF2",
                    0,
                    1,
                    2,
                    line
                )
                advanceY(textHeight)
            }
            textHeight = 24
            // The spec rows are drawn only when the spec has non-space text. Otherwise the amount
            // row follows the dish name directly.
            if (! data.spec.isBlank()) {
                wrapText(data.spec).forEach { line ->
                    tsplPrinter.drawText(
                        xOffset,
                        yOffset,
                        "TSS24.BF2",
                        0,
                        1,
                        1,
                        line
                    )
                    advanceY(textHeight)
                }
            }
            // The amount and order time form the last row, so no advanceY follows it.
            tsplPrinter.drawText(
                xOffset,
                yOffset,
                "TSS24.BF2",
                0,
                1,
                1,
                alignLine(
                    data.amount,
                    TimezoneDateManager.formatMillis(data.orderTime, "MM-dd HH:mm")
                )
            )
            // The print command is issued before onPrinted runs, and the feed comes only after the
            // callback.
            tsplPrinter.print(1)

            onPrinted?.invoke(data)

            // A feed is sent only for a positive length, so zero or negative means no extra feed.
            if (data.feedLength> 0) {
                tsplPrinter.setFeed(data.feedLength)
            }
        } else {
            tsplPrinter.setSize(40.0, 60.0)
            tsplPrinter.setGap(2.0, 0.0)
            tsplPrinter.setOffset(0.0)
            tsplPrinter.setSpeed(5.0)
            tsplPrinter.setDirection(1)
            tsplPrinter.setReference(0, 0)
            tsplPrinter.newLine()

            resetYOffset()
            var textHeight = 54


            // With a QR code, the pick-up code stands alone on the left and the code is drawn at x
            // 230 on the same row, so the order type is left out. Without one, the order type is
            // aligned right within 23 columns.
            if (! data.qrCode.isBlank()) {
                tsplPrinter.drawText(
                    xOffset,
                    yOffset,
                    "TSS24.BF2",
                    0,
                    1,
                    2,
                    data.pickUpCode
                )
                tsplPrinter.drawQrCode(230, yOffset, 3, 0, data.qrCode)
            } else {
                tsplPrinter.drawText(
                    xOffset,
                    yOffset,
                    "TSS24.BF2",
                    0,
                    1,
                    2,
                    alignLine(data.pickUpCode, data.orderType, 23)
                )
            }

            // This moves down 54 + 8, so the dish position row lands at y 102.
            advanceY(textHeight)

            textHeight = 30
            tsplPrinter.drawText(
                xOffset,
                yOffset,
                "TSS24.BF2",
                0,
                1,
                1,
                "${data.dishNo}/${data.dishQuantity}"
            )
            advanceY(textHeight)

            textHeight = 54
            // The same wrapping as the small label, but at 23 columns to suit this layout's taller
            // rows.
            val lines = wrapText(data.dishName, 23)
            lines.forEach { line ->
                tsplPrinter.drawText(
                    xOffset,
                    yOffset,
                    "TSS24.BF2",
                    0,
                    1,
                    2,
                    line
                )
                advanceY(textHeight)
            }
            textHeight = 30
            if (! data.spec.isBlank()) {
                wrapText(data.spec, 23).forEach { line ->
                    tsplPrinter.drawText(
                        xOffset,
                        yOffset,
                        "TSS24.BF2",
                        0,
                        1,
                        1,
                        line
                    )
                    advanceY(textHeight)
                }
            }
            tsplPrinter.drawText(
                xOffset, yOffset, "TSS24.BF2", 0, 1, 1,
                alignLine(
                    data.amount,
                    TimezoneDateManager.formatMillis(data.orderTime, "MM-dd HH:mm"),
                    23
                )
            )
            tsplPrinter.print(1)
            onPrinted?.invoke(data)

            if (data.feedLength> 0) {
                tsplPrinter.setFeed(data.feedLength)
            }
        }
    }
}
