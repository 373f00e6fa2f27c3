/*
 * Sends receipt line models to a printer, choosing the route from the printer entity's brand.
 * printModels splits the models into batches of 100, adds a blank line to each batch, and passes
 * each batch to printByBrand. For the "universal" brand, printByBrand renders the list to bytes
 * with ReceiptRenderer, using the paper width, text direction and resolution. It then sends those
 * bytes through PrinterManager for LAN printers, or through AssemblePrinterService for every other
 * type. For the "star" brand, it hands the unrendered list to StarPrinterManager. The class keeps
 * no mutable state, and callers reach the shared instance through getInstance.
 */
package app.printer.template

import android.view.View
import androidx.core.text.TextUtilsCompat

import com.blankj.utilcode.util.LanguageUtils
import com.fensaren.data.printer.common_template.CommonPrintType
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.project_common.new_printer.PrinterConnectType
import com.fensaren.project_common.new_printer.model.PrintDataModel
import com.fensaren.project_common.new_printer.model.PrinterInfoModel

import app.printer.escpos.CommonPrintModel
import app.printer4.PrinterManager
import app.printer3.StarPrinterManager
import app.bluetooth.AssemblePrinterService
import receipt.ReceiptRenderer

import util.bool.orFalse

import java.util.Locale
import java.util.Random

class PrinterDispatcher {

    companion object {
        /**
         * 延迟初始化属性，使用 SYNCHRONIZED 模式确保线程安全
         */
        private val instanceLazy: Lazy<PrinterDispatcher> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PrinterDispatcher()
        }

        /**
         * 获取单例实例
         */
        fun getInstance(): PrinterDispatcher = instanceLazy.value
    }

    /**
     * The result is true if the default locale lays text out right-to-left, or if isHebrew is
     * true. So a Hebrew app language forces RTL even when the system locale is left-to-right.
     */
    fun isRtl(): Boolean {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL || isHebrew()
    }

    /**
     * 已应用自定义语言时取应用语言，否则取应用上下文语言；出现异常时按希伯来语处理
     */
    fun isHebrew(): Boolean {
        return try {
            if (LanguageUtils.isAppliedLanguage()) {
                // Java's Locale reports Hebrew under the legacy code "iw", so the check matches on
                // that prefix and not on "he".
                LanguageUtils.getAppliedLanguage().language.lowercase(Locale.getDefault()).startsWith("iw")
            } else {
                LanguageUtils.getAppContextLanguage().language.lowercase(Locale.getDefault()).startsWith("iw")
            }
        } catch (e: Exception) {
            true
        }
    }

    fun printModels(
        printerEntity: PrinterEntity,
        models: List<CommonPrintModel>,
    ) {
        // 每 100 条分批打印，每批末尾追加一个空白行
        models.chunked(100).forEach {
            // With 250 models, this makes three printByBrand calls (100, 100 and 50 models), each
            // with one extra blank line, for 253 lines in all. An empty list makes no calls.
            // toMutableList builds a new list, so the caller's batch is not changed.
            printByBrand(printerEntity, it.toMutableList().apply {
                add(CommonPrintModel(CommonPrintType.Test, " ", isBold = false))
            })
        }
    }

    fun printByBrand(entity: PrinterEntity, list: List<CommonPrintModel>) {
        // The brand is matched as an exact string. A null brand, or any brand other than
        // "universal" or "star", prints nothing.
        if (entity.printer_brand == "universal") {
            // A print_width of 0 means 58 mm paper, and any other value means 80 mm. A null
            // resolution falls back to "180dpi". manuallyWidth is used only when
            // isResolutionManually is true; otherwise 0 is passed.
            val printImageBytes = ReceiptRenderer.renderBytes(
                printModels = list,
                printWidthMm = if (entity.print_width == 0) 58 else 80,
                isRTL = isRtl(),
                printerResolution = entity.printerResolution ?: "180dpi",
                manuallyWidth = if (entity.isResolutionManually.orFalse()) (entity.manuallyWidth ?: 0) else 0
            )
            // The task id is a random Int as text and may be negative, for example "-42". The same
            // id goes into PrintDataModel and is also passed as the third argument.
            val taskId = Random().nextInt().toString()
            // Only "lan" uses PrinterManager, addressed by sn. Any other printer_type, including
            // null, goes to AssemblePrinterService, which receives that type with isRetry false.
            if (entity.printer_type == "lan") {
                PrinterManager.instance.print(
                    PrinterInfoModel(
                        sn = entity.sn,
                        ipConnectionType = PrinterConnectType.lan
                    ),
                    PrintDataModel(
                        imagBytes = printImageBytes,
                        taskId = taskId,
                        createTime = System.currentTimeMillis()
                    ),
                    taskId
                )
            } else {
                AssemblePrinterService.printBytes(
                    bytes = printImageBytes,
                    deviceSn = entity.sn,
                    taskId = taskId,
                    printerType = entity.printer_type,
                    isRetry = false
                )
            }
        } else if (entity.printer_brand == "star") {
            // Star printers get the models themselves, not the rendered bytes.
            StarPrinterManager.printWithQueue(entity, list)
        }
    }
}
