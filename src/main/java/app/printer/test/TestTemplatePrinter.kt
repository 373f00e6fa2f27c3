/*
 * Builds a fixed sample receipt and sends it to a printer to test template printing. printTest
 * switches to the IO dispatcher and takes the per-device lock. It then appends title, two-column,
 * three-column and separator rows to a list through ReceiptLines, and ends the list with blank
 * lines and a cut command. printTemplate hands that list, the printer entity's settings and a
 * newly generated task id to AssemblePrinterService.printModels.
 */
package app.printer.test

import app.bluetooth.AssemblePrinterService
import app.date.CurrencyFormatter
import app.date.StringResolver
import app.printer.escpos.CommonPrintModel
import app.printer.escpos.CommonTemplate
import app.printer.template.ReceiptLines
import app.printer7.PrinterIdGenerator
import com.fensaren.data.printer.common_template.CommonPrintType
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.module_data.R
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * API：打印测试小票（使用模板）
 */
object TestTemplatePrinter {

    suspend fun printTest(
        deviceSn: String,
        printerEntity: PrinterEntity,
        customCurrencySymbol: String,
    ) = withContext(Dispatchers.IO) {
        // The lock is keyed by the deviceSn argument, whereas printTemplate addresses the job by
        // printerEntity.sn.
        val lock = AssemblePrinterService.getDeviceLock(deviceSn)
        // The lock is held from the first row until printTemplate returns, so other holders of
        // this device's lock cannot interleave with the test job. Any wait for the lock blocks an
        // IO-dispatcher thread rather than the caller's thread.
        lock.withLock {
            // Rows are printed in the order they are appended to this list.
            val lines = ArrayList<CommonPrintModel>()

            // Alignment value passed to addTextLine for the title row.
            val center = "center"

            // The title row is the localized test label plus a Graphic suffix, centered and at
            // width 1.
            ReceiptLines.addTextLine(
                lines,
                StringResolver.getResourceString(R.string.print_test) + "(Graphic)",
                align = center,
                width = 1
            )

            ReceiptLines.addTwoColumnRow(
                lines,
                "${StringResolver.getResourceString(R.string.print_table)}:12C",
                rightContentText ="# 0001"
            )
            ReceiptLines.addTwoColumnRow(
                lines,
                StringResolver.getResourceString(R.string.print_type),
                rightContentText =StringResolver.getResourceString(R.string.print_dine_in),
            )
            ReceiptLines.addTwoColumnRow(lines, StringResolver.getResourceString(R.string.print_remark), rightContentText ="Not spicy",)

            ReceiptLines.addSeparator(lines)

            // This header row names the three columns used by the item rows below it.
            ReceiptLines.addThreeColumnRow(
                lines,
                StringResolver.getResourceString(R.string.print_name),
                middleContentText = StringResolver.getResourceString(R.string.print_sub_total),
                rightContentText = StringResolver.getResourceString(R.string.print_num)
            )
            ReceiptLines.addSeparator(lines)
            // Each item row uses the same literal amount 10L and quantity 1, so only
            // customCurrencySymbol changes the formatted text.
            ReceiptLines.addThreeColumnRow(
                lines,
                "dish name",
                middleContentText = CurrencyFormatter.formatWithSymbol(10L, customCurrencySymbol = customCurrencySymbol),
                rightContentText = "1"
            )
            ReceiptLines.addThreeColumnRow(
                lines,
                "dish name2",
                middleContentText = CurrencyFormatter.formatWithSymbol(10L, customCurrencySymbol = customCurrencySymbol),
                rightContentText = "1"
            )
            ReceiptLines.addThreeColumnRow(
                lines,
                "dish name3",
                middleContentText = CurrencyFormatter.formatWithSymbol(10L, customCurrencySymbol = customCurrencySymbol),
                rightContentText = "1"
            )
            ReceiptLines.addSeparator(lines)
            // Summary amounts are fixed literals. The total row further down reuses the product
            // amount literal and is indented by three spaces.
            ReceiptLines.addTwoColumnRow(
                lines,
                StringResolver.getResourceString(R.string.product_amount),
                rightContentText =CurrencyFormatter.formatWithSymbol(1234_56789L, customCurrencySymbol = customCurrencySymbol)
            )

            ReceiptLines.addTwoColumnRow(
                lines,
                StringResolver.getResourceString(R.string.print_tax),
                rightContentText =CurrencyFormatter.formatWithSymbol(2_00L, customCurrencySymbol = customCurrencySymbol)
            )

            ReceiptLines.addTwoColumnRow(
                lines,
                "   "+StringResolver.getResourceString(R.string.print_total_amount),
                rightContentText =CurrencyFormatter.formatWithSymbol(1234_56789L, customCurrencySymbol = customCurrencySymbol),
            )
            ReceiptLines.addSeparator(lines)

            // Order id, source and time are fixed sample text and are not read from any order.
            ReceiptLines.addTwoColumnRow(lines, StringResolver.getResourceString(R.string.print_order_id), rightContentText ="3243543546")
            ReceiptLines.addTwoColumnRow(
                lines,
                StringResolver.getResourceString(R.string.print_source),
                rightContentText ="Waitier:" + "Rick"
            )
            ReceiptLines.addTwoColumnRow(
                lines,
                StringResolver.getResourceString(R.string.print_order_time),
                rightContentText ="12-22  22:22"
            )

            //添加4个换行
            lines += CommonTemplate.buildBlankLines(4)
            //切纸
            lines += CommonPrintModel(type = CommonPrintType.Cut)
            // The list now ends with four blank lines followed by the cut, so the cut is the last
            // model sent.
            printTemplate(printerEntity, lines)
        }
    }

    /**
     * This method does not take the device lock itself; inside printTest it runs under that lock.
     */
    fun  printTemplate(
        printerEntity: PrinterEntity,
        models: List<CommonPrintModel>,
    ) {
        // A null printerResolution falls back to 180dpi. manuallyPaperWidthPx is manuallyWidth
        // only when isResolutionManually is exactly true; otherwise it is 0. For example, a true
        // flag with a null manuallyWidth also gives 0.
        AssemblePrinterService.printModels(
            models = models,
            deviceSn = printerEntity.sn,
            brand = printerEntity.printer_brand,
            printWidth = printerEntity.print_width,
            connectType = printerEntity.printer_type,
            taskId = PrinterIdGenerator.generateId3333(),
            printMode = printerEntity.printer_mode,
            printerResolution = printerEntity.printerResolution ?: "180dpi",
            manuallyPaperWidthPx = if (printerEntity.isResolutionManually == true) printerEntity.manuallyWidth ?: 0 else 0
        )

    }
}
