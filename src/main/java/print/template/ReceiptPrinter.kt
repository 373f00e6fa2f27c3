/*
 * Prints a receipt from a template of the newer kind and the print data the server sent for it.
 * The data is divided into receipts by the template's divide_receipt_type; each module prints its
 * rows once, or once for each item of the list its loop_key names. A row is one line: its columns'
 * #[key] labels are localized and #{key} placeholders filled, and a row whose placeholders all came
 * out empty is left out. The lines, then a cut, go to AssemblePrinterService as one print task per
 * copy.
 */
package print.template

import app.bluetooth.AssemblePrinterService
import app.printer.escpos.CommonPrintModel
import app.printer.escpos.buildTemplateResult
import app.printer.escpos.hasFilledPlaceholder
import app.printer7.PrinterIdGenerator
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.printer.common_template.CommonPrintType
import com.fensaren.data.printer.model.NewReceiptTemplateModel
import com.fensaren.data.printer.model.PrintColumnModel
import com.fensaren.data.printer.model.bitmapPrintTextSize
import com.fensaren.data.printer.model.getPrintDatas
import com.fensaren.data.printer.model.printAlignment
import com.fensaren.data.printer.model.printBold
import com.fensaren.data.printer.model.printContent
import com.fensaren.data.printer.model.printScaleHeight
import com.fensaren.data.printer.model.printScaleWidth
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object ReceiptPrinter {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun printInBackground(
        copies: Int,
        data: Map<String, Any?>,
        template: NewReceiptTemplateModel,
        printer: PrinterEntity,
        kitchenSetting: KitchenSetting?,
        variables: List<Map<String, Any?>>,
        shopId: String,
        orderId: String,
        referenceId: String,
        customTemplate: String?,
        receiptType: String,
        templateId: Long?,
        skipDataRequest: Boolean,
        isSplitBill: Boolean,
        orderSplitInfo: String,
    ) {
        scope.launch {
            val usedTemplate = customTemplate?.takeIf { it.isNotBlank() }
                ?.let { GsonUtils.fromJson(it, NewReceiptTemplateModel::class.java) } ?: template
            val printData = data.toMutableMap()
            variables.forEach { printData.putAll(it) }
            if (isSplitBill) printData["order_split_info"] = orderSplitInfo
            buildReceipts(usedTemplate, printData, kitchenSetting).forEach { models ->
                repeat(copies) {
                    AssemblePrinterService.printModels(
                        models = models,
                        deviceSn = printer.sn,
                        brand = printer.printer_brand,
                        printWidth = printer.print_width,
                        connectType = printer.printer_type,
                        shopId = shopId,
                        orderId = orderId,
                        subOrderId = referenceId,
                        taskId = PrinterIdGenerator.generateId3333(),
                        printMode = printer.printer_mode,
                        printerResolution = printer.printerResolution ?: "180dpi",
                        manuallyPaperWidthPx = if (printer.isResolutionManually == true) printer.manuallyWidth ?: 0 else 0
                    )
                }
            }
        }
    }

    /** The lines of each receipt, each ending with a cut; none when the kitchen setting leaves no dish. */
    fun buildReceipts(
        template: NewReceiptTemplateModel,
        data: Map<String, Any?>,
        kitchenSetting: KitchenSetting?,
    ): List<List<CommonPrintModel>> {
        val setting = template.template_setting ?: return emptyList()
        val receipts = if (data.containsKey("dishes_items")) setting.getPrintDatas(data, kitchenSetting) else listOf(data)
        return receipts.map { receipt ->
            val lines = mutableListOf<CommonPrintModel>()
            setting.print_modules.forEach { module ->
                val loopItems = module.loop_key?.let { receipt[it] as? List<*> }
                val scopes = loopItems?.map { item -> receipt + flatten(item) } ?: listOf(receipt)
                scopes.forEach { scope ->
                    module.rows.forEach { row -> buildLine(row, scope)?.let(lines::add) }
                }
            }
            lines.add(CommonPrintModel(type = CommonPrintType.Cut))
            lines
        }
    }

    /** A list item's own values, with those of its nested maps (such as a dish's "main") beside them. */
    private fun flatten(item: Any?): Map<String, Any?> {
        val map = item as? Map<*, *> ?: return emptyMap()
        val result = mutableMapOf<String, Any?>()
        map.forEach { (key, value) -> if (value is Map<*, *>) value.forEach { (k, v) -> result[k.toString()] = v } }
        map.forEach { (key, value) -> result[key.toString()] = value }
        return result
    }

    private fun buildLine(row: List<PrintColumnModel>, data: Map<String, Any?>): CommonPrintModel? {
        if (row.isEmpty()) return null
        val templates = row.map { it.printContent().orEmpty() }
        if (templates.none { it.hasFilledPlaceholder(data) }) return null
        val columns = row.mapIndexed { index, column ->
            val text = templates[index].buildTemplateResult(data)
            CommonPrintModel(
                type = CommonPrintType.Test,
                content = text.content,
                scaleWidth = column.printScaleWidth(),
                scaleHeight = column.printScaleHeight(),
                align = when (column.printAlignment()) {
                    "middle", "center" -> "center"
                    "right" -> "right"
                    else -> "left"
                },
                bold = column.printBold(),
                rowWeight = column.row_weight,
                arStr = text.arText.ifEmpty { null },
                graphPrintTextSize = column.bitmapPrintTextSize(),
            )
        }
        return columns.singleOrNull() ?: CommonPrintModel(type = CommonPrintType.Tests, models = columns)
    }
}
