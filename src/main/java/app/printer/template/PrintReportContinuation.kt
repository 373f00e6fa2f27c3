/*
 * Prints a date-range report to one printer while holding that printer's device lock, keyed by its
 * sn. The steps run in a fixed order: a centered title, a blank line and the date line, then an
 * in-store heading and in-store sections, then an online heading and online sections, and last a
 * print-time line and finishPrint. A section prints only when its key is in sections and its data
 * in model is non-null. Its place on paper follows the code order, not the order of sections.
 * isNew switches several sections to their V2 or rate-aware printers, and label is passed to most
 * of them.
 */
package app.printer.template

import app.bluetooth.AssemblePrinterService
import app.date.TimezoneDateManager
import app.printer.escpos.ReceiptWriter
import app.date.StringResolver
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.export_db.entity.PrinterEntity

/**
 * 报告打印任务
 * - 功能：按所选板块将报告打印到指定打印机
 * - 并发安全：基于打印机级锁，避免并发打印冲突
 */
class PrintReportContinuation(
    private val entity: PrinterEntity,
    private val startMillis: Long,
    private val endMillis: Long,
    private val title: String,
    private val sections: List<String>,
    private val model: ReportPrintDataModel,
    private val isNew: Boolean,
    private val label: String
) {
    /**
     * 执行打印
     * - 加锁写入，结束后释放锁
     */
    fun printReport() {
        // The date strings are formatted before locking, so the lock covers only the writes to the
        // printer.
        val lock = AssemblePrinterService.getDeviceLock(entity.sn)
        val tz = TimezoneDateManager.instance
        val startStr = tz.formatMillis(startMillis, "dd-MM-yyyy")
        val endStr = tz.formatMillis(endMillis, "dd-MM-yyyy")
        lock.lock()
        try {
            // A null printer_brand or printer_mode falls back to "universal" and "text" for these
            // header lines.
            ReceiptWriter.writeText(title, 1, "center", entity.sn, entity.printer_brand ?: "universal", entity.printer_mode ?: "text")
            ReceiptWriter.writeText(" ", entity.sn, entity.printer_brand ?: "universal", entity.printer_mode ?: "text")
            // When both bounds format to the same day, only that day is printed; otherwise the
            // line reads start~end. A one-day report shows one date, and a week shows two dates
            // joined by a tilde.
            val dateLine = startStr + if (endStr != startStr) ("~$endStr") else ""
            ReceiptWriter.writeText(dateLine, "center", entity.sn, entity.printer_brand ?: "universal", entity.printer_mode ?: "text")

            // The in-store heading depends only on sections being non-empty, not on which keys it
            // holds.
            if (sections.isNotEmpty()) {
                val inStoreTitle = StringResolver.resolve(com.fensaren.module_data.R.string.print_in_store_orders)
                ReceiptWriter.writeText(inStoreTitle, 1, "center", entity.sn, entity.printer_brand ?: "universal", entity.printer_mode ?: "text")
            }
            // With a null in_store_report, no in-store section is printed.
            model.in_store_report?.let { ir ->
                if (sections.contains("in_store_completed_orders_summary")) {
                    // When isNew is set, only completed_order_summary_v2 is read; if it is null
                    // the section prints nothing, even when the older summary is present.
                    if (isNew) {
                        ir.completed_order_summary_v2?.let { ReportPrinter.printInStoreCompletedOrderSummaryV2(entity, it, label) }
                    } else {
                        ir.completed_order_summary?.let { ReportPrinter.printInStoreCompletedOrderSummary(entity, it, label) }
                    }
                }
                if (sections.contains("in_store_sales_summary")) {
                    ir.sales_summary?.let { ReportPrinter.printSalesSummary(entity, it, label) }
                }
                if (sections.contains("in_store_checkout_report")) {
                    ir.checkout_report?.let { ReportPrinter.printInStoreCheckout(entity, it, label) }
                }
                if (sections.contains("in_store_tips_report")) {
                    ir.tips_report?.let { ReportPrinter.printInStoreTips(entity, it, label) }
                }
                if (sections.contains("in_store_category_report")) {
                    ir.category_report?.let { cat ->
                        ReportPrinter.printCategoryReport(entity, cat, label)
                    }
                }
                if (sections.contains("in_store_product_report")) {
                    ir.product_report?.let {
                        ReportPrinter.printProductReportDetailed(entity, it ,label)
                    }
                }
                if (sections.contains("in_store_extra_needing_report")) {
                    ir.extra_needing_report?.let { ReportPrinter.printExtraNeedingReport(entity, it, label) }
                }
                if (sections.contains("in_store_extra_option_report")) {
                    ir.extra_option_report?.let { ReportPrinter.printExtraOptionsReport(entity, it) }
                }
                if (sections.contains("in_store_tax_report")) {
                    // Both tax branches read the same tax_report; isNew only chooses the
                    // rate-aware printer.
                    if (isNew) {
                        ir.tax_report?.let { ReportPrinter.printTaxReportWithRates(entity, it, label) }
                    } else {
                        ir.tax_report?.let { ReportPrinter.printTaxReport(entity, it, label) }
                    }
                }
                if (sections.contains("in_store_pay_in_pay_out")) {
                    ir.cash_drawer_report?.let { ReportPrinter.printCashDrawer(entity, it, label) }
                }
                if (sections.contains("in_store_performance_report")) {
                    ir.performance_report?.let { ReportPrinter.printInStorePerformance(entity, it, label) }
                }
                if (sections.contains("in_store_special_case")) {
                    ir.special_case_report?.let { ReportPrinter.printSpecialCaseReport(entity, it, label) }
                }
            }
            // The online heading prints when at least one of the five online keys is selected,
            // even if online_report is null.
            if (sections.intersect(listOf("online_completed_orders_summary", "online_synorio_source", "online_product_report", "online_checkout_report", "online_tax_report")).isNotEmpty()) {
                val title = StringResolver.resolve(com.fensaren.module_data.R.string.print_online_orders)
                ReceiptWriter.writeText(title, 1, "center", entity.sn, entity.printer_brand, entity.printer_mode)
            }
            model.online_report?.let { or ->
                if (sections.contains("online_completed_orders_summary")) {
                    // The choice between completed_v2 and completed follows the same isNew rule as
                    // the in-store summary.
                    if (isNew) {
                        or.completed_v2?.let { ReportPrinter.printOnlineCompletedV2(entity, it, label) }
                    } else {
                        or.completed?.let { ReportPrinter.printOnlineCompleted(entity, it, label) }
                    }
                }
                if (sections.contains("online_synorio_source")) {
                    or.order_source?.let { ReportPrinter.printOrderSources(entity, it, label) }
                }
                if (sections.contains("online_product_report")) {
                    or.product_report?.let { ReportPrinter.printProductReport(entity, it, label) }
                }
                if (sections.contains("online_checkout_report")) {
                    // Online checkout data is printed with the in-store checkout printer, after a
                    // blank spacer line.
                    or.checkout_report?.let {
                        ReceiptWriter.writeText(" ", entity.sn, entity.printer_brand, entity.printer_mode)
                        ReportPrinter.printInStoreCheckout(entity, it, label)
                    }
                }
                if (sections.contains("online_tax_report")) {
                    if (isNew) {
                        or.tax?.let { ReportPrinter.printTaxReportWithRates(entity, it, label) }
                    } else {
                        or.tax?.let { ReportPrinter.printTaxReport(entity, it, label) }
                    }
                }
            }

            // The footer shows the current time at printing, not the report range, formatted
            // through TimezoneDateManager as month-day hour:minute.
            val rightText = tz.formatMillis(System.currentTimeMillis(), "MM-dd HH:mm")
            ReceiptWriter.writeTimeLine(StringResolver.resolve(com.fensaren.module_data.R.string.print_print_time), rightText, entity.sn, entity)
            // finishPrint closes the job and stays last, so it follows every section while the
            // lock is still held.
            ReceiptWriter.finishPrint(entity.sn, entity.printer_brand, entity.printer_mode)
        } finally {
            // Unlocking in finally frees the printer for other jobs even when a write throws.
            lock.unlock()
        }
    }
}
