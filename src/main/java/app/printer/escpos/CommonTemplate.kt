package app.printer.escpos

import com.fensaren.data.printer.common_template.CommonPrintType

/**
 * Print model pieces shared by the template receipts.
 */
object CommonTemplate {
    /**
     * count lines holding one space, which feed the paper by that many lines.
     */
    fun buildBlankLines(count: Int): List<CommonPrintModel> =
        List(count) { CommonPrintModel(type = CommonPrintType.Test, content = " ") }
}
