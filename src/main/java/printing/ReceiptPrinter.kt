/*
 * Builds a fixed sample receipt out of print models and sends it to a printer. The receipt uses
 * localized labels, placeholder order data and amounts formatted with the caller's currency. The
 * list is filled in print order: header, order details, item table, totals, order metadata, blank
 * lines and a cut command. The per-device lock is held from building the list until printing
 * finishes.
 */
package printing

import app.common.util.ResourceStrings
import app.print.report.PrinterRepository
import app.print.report.addSeparator
import app.print.report.addTextLine
import app.print.report.addThreeColumnLine
import app.print.report.addTwoColumnLine
import app.print.template.CommonTemplate
import app.bluetooth.AssemblePrinterService
import com.fensaren.data.printer.common_template.CommonPrintModel
import com.fensaren.data.printer.common_template.CommonPrintType
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.module_data.R
import com.fensaren.project_common.utils.PriceFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ReceiptPrinter {
    /**
     * Obtained once, when the object is first initialized, and shared by every print call.
     */
    val printerRepository: PrinterRepository = PrinterRepository.getInstance()

    // Builds a sample receipt and prints it while holding the device's print lock
    suspend fun printTestReceipt(deviceId: String, printer: PrinterEntity, currency: String?) {
        // Runs on the IO dispatcher, so blocking lock waits and printer I/O stay off the caller's
        // thread.
        withContext(Dispatchers.IO) {
            // One lock per device ID, so concurrent jobs for the same device are serialized while
            // jobs for different devices can run together.
            val lock = AssemblePrinterService.getDeviceLock(deviceId)
            try {
                lock.lock()
                val models: MutableList<CommonPrintModel> = ArrayList()
                // Short alias, because almost every line below reads a localized label.
                val s = ResourceStrings
                // Centered title line with font size 1; the "(Graphic)" suffix is appended after
                // the localized text.
                models.addTextLine(
                    s.getString(R.string.print_test) + "(Graphic)",
                    "center", fontSize = 1
                )
                // Two-column lines put the label on the left and the value on the right.
                models.addTwoColumnLine(s.getString(R.string.print_table) + ":12C", right = "# 0001")
                models.addTwoColumnLine(s.getString(R.string.print_type), right = s.getString(R.string.print_dine_in))
                models.addTwoColumnLine(s.getString(R.string.print_remark), right = "Not spicy")
                models.addSeparator()
                // Column header for the item table: name, subtotal and quantity.
                models.addThreeColumnLine(
                    s.getString(R.string.print_name), middle = s.getString(R.string.print_sub_total), right = s.getString(
                        R.string.print_num
                    )
                )
                models.addSeparator()
                // Each sample item line shows a fixed price passed through the currency formatter,
                // with quantity 1.
                models.addThreeColumnLine("dish name",
                    middle = PriceFormatter.formatWithCustomSymbol(10L, curr = currency),
                    right = "1"
                )
                models.addThreeColumnLine("dish name2",
                    middle = PriceFormatter.formatWithCustomSymbol(10L, curr = currency),
                    right = "1"
                )
                models.addThreeColumnLine("dish name3",
                    middle = PriceFormatter.formatWithCustomSymbol(10L, curr = currency),
                    right = "1"
                )
                models.addSeparator()
                // The long fixed amount shows how a large value fits in the right-hand column with
                // the chosen currency symbol.
                models.addTwoColumnLine(s.getString(R.string.product_amount), right = PriceFormatter.formatWithCustomSymbol(
                    123456789L, curr = currency))
                models.addTwoColumnLine(s.getString(R.string.print_tax), right = PriceFormatter.formatWithCustomSymbol(200L, curr = currency))
                models.addTwoColumnLine("   " + s.getString(R.string.print_total_amount),
                    right = PriceFormatter.formatWithCustomSymbol(123456789L, curr = currency))
                models.addSeparator()
                models.addTwoColumnLine(s.getString(R.string.print_order_id), right = "3243543546")
                models.addTwoColumnLine(s.getString(R.string.print_source), right = "Waitier:Sam")
                models.addTwoColumnLine(s.getString(R.string.print_order_time), right = "12-22  22:22")
                // Four blank lines come before the Cut model, which is the last model in the list.
                models.addAll(CommonTemplate.createBlankLines(4))
                models.add(CommonPrintModel(CommonPrintType.Cut))
                // Printing happens while the lock is still held, so the whole receipt goes out
                // before another job for this device can start.
                printModels(printer, models)
            } finally {
                // Releasing the lock in finally frees the device even if building or printing
                // throws.
                lock.unlock()
            }
        }
    }

    /**
     * Passes the models straight to the repository without taking any device lock.
     */
    fun printModels(printerEntity: PrinterEntity, models: List<CommonPrintModel>) {
        printerRepository.printModels(printerEntity, models)
    }
}
