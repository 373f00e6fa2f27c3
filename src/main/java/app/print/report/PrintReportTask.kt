/*
 * Prints a chosen set of sales reports on one printer as a single job. It holds the device lock
 * for the whole run and prints the title and date range first. In-store sections come next, then
 * online sections, each printed only when its key is in reportTypes and its data is non-null. A
 * print-time line and a feed/flush close the job. taxRatesEnabled picks the V2 summaries and the
 * rate-aware tax layout.
 */
package app.print.report

import app.common.util.ResourceStrings
import app.common.util.TimezoneDateManager
import app.bluetooth.AssemblePrinterService
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.module_data.R

/**
 * 打印入口
 */
suspend fun printReportTask(
    device: PrinterEntity,
    startTime: Long,
    endTime: Long,
    title: String,
    reportTypes: List<String>,
    reportData: ReportPrintDataModel,
    taxRatesEnabled: Boolean,
    currency: String
) {
    // The lock is looked up by serial number, so this job's lines don't interleave with another
    // job sent to the same printer while the lock is held.
    val lock = AssemblePrinterService.getDeviceLock(device.sn)
    val dateFormat = "dd-MM-yyyy"
    // Both ends are formatted to whole days, so a start and end on the same calendar day give
    // equal strings.
    val dateStart = TimezoneDateManager.formatTime(startTime, dateFormat)
    val dateEnd = TimezoneDateManager.formatTime(endTime, dateFormat)

    try {
        lock.lock()

        // These defaults are used only for the title, date and in-store header lines. Later calls
        // pass device.printer_brand and printer_mode as they are, which may be null.
        val brand = device.printer_brand ?: "universal"
        val mode = device.printer_mode ?: "text"
        // 标题
        ReceiptPrinter.printTextDefault(title, align = "center", size = 1, sn = device.sn, printerBrand = brand, printerMode = mode)
        // 日期
        ReceiptPrinter.printTextDefault(" ", sn = device.sn, printerBrand = brand, printerMode = mode)
        // When start and end format the same, only one date is printed. Otherwise the line reads
        // "dd-MM-yyyy~dd-MM-yyyy".
        ReceiptPrinter.printTextDefault(
            "$dateStart${if (dateEnd != dateStart) "~$dateEnd" else ""}",
            align = "center",
            sn = device.sn,
            printerBrand = brand,
            printerMode = mode
        )
        // 门店订单标题
        if (reportTypes.isNotEmpty()) {
            // The in-store header prints whenever any key is selected, even if only online keys
            // are chosen or in_store_report is null.
            ReceiptPrinter.printTextDefault(ResourceStrings.getString(R.string.print_in_store_orders), align = "center", size = 1, sn = device.sn, printerBrand = brand, printerMode = mode)
        }
        // 门店已完成订单摘要
        reportData.in_store_report?.let { report ->
            if (reportTypes.contains("in_store_completed_orders_summary")) {
                // The section order is fixed by this code, not by the order of reportTypes. With
                // taxRatesEnabled the V2 summary is used, and if that field is null nothing is
                // printed, with no fallback to the plain summary.
                if (taxRatesEnabled) {
                    report.completed_order_summary_v2?.let {
                        ReportPrinter.printInStoreCompletedOrderSummaryV2(device, it, currency)
                    }
                } else {
                    report.completed_order_summary?.let {
                        ReportPrinter.printInStoreCompletedOrderSummary(device, it, currency)
                    }
                }
            }
            // 销售总结
            if (reportTypes.contains("in_store_sales_summary")) {
                report.sales_summary?.let {
                    ReportPrinter.printSalesSummary(device, it, currency)
                }
            }
            // 结账报告
            if (reportTypes.contains("in_store_checkout_report")) {
                report.checkout_report?.let {
                    ReportPrinter.printInStoreCheckoutReport(device, it, currency)
                }
            }
            // 小费报告
            if (reportTypes.contains("in_store_tips_report")) {
                report.tips_report?.let {
                    ReportPrinter.printInStoreTipsReport(device, it, currency)
                }
            }
            // 类别报告
            if (reportTypes.contains("in_store_category_report")) {
                report.category_report?.let {
                    ReportPrinter.printCategoryReport(device, it, currency)
                }
            }
            // 产品报告
            if (reportTypes.contains("in_store_product_report")) {
                report.product_report?.let {
                    ReportPrinter.printProductSubListReport(device, it, currency)
                }
            }
            // 附加选项需求报告
            if (reportTypes.contains("in_store_extra_needing_report")) {
                report.extra_needing_report?.let {
                    ReportPrinter.printExtraNeedingReport(device, it, currency)
                }
            }
            // 附加选项报告
            if (reportTypes.contains("in_store_extra_option_report")) {
                report.extra_option_report?.let {
                    // This report is printed without the currency argument, unlike the other
                    // sections.
                    ReportPrinter.printExtraOptionsReport(device, it)
                }
            }
            // 税务报告
            if (reportTypes.contains("in_store_tax_report")) {
                // Both branches read the same tax_report field. Only the layout differs, with
                // rates when taxRatesEnabled is true.
                if (taxRatesEnabled) {
                    report.tax_report?.let {
                        ReportPrinter.printTaxReportWithRates(device, it, currency)
                    }
                } else {
                    report.tax_report?.let {
                        ReportPrinter.printTaxReport(device, it, currency)
                    }
                }
            }
            // 现金抽屉报告
            if (reportTypes.contains("in_store_pay_in_pay_out")) {
                report.cash_drawer_report?.let {
                    ReportPrinter.printCashDrawerReport(device, it, currency)
                }
            }
            // 绩效报告
            if (reportTypes.contains("in_store_performance_report")) {
                report.performance_report?.let {
                    ReportPrinter.printInStorePerformanceReport(device, it, currency)
                }
            }
            // 特殊情况报告
            if (reportTypes.contains("in_store_special_case")) {
                report.special_case_report?.let {
                    ReportPrinter.printSpecialCaseReport(device, it, currency)
                }
            }
        }
        // 线上订单
        val onlineKeys = listOf(
            "online_completed_orders_summary",
            "online_synorio_source",
            "online_product_report",
            "online_checkout_report",
            "online_tax_report"
        )
        // The online header depends only on the keys. For example, ["in_store_tax_report",
        // "online_tax_report"] intersects to {"online_tax_report"}, so the header prints even if
        // online_report is null.
        if (reportTypes.intersect(onlineKeys).isNotEmpty()) {
            ReceiptPrinter.printTextDefault(ResourceStrings.getString(R.string.print_online_orders), align = "center", size = 1, sn = device.sn, printerBrand = device.printer_brand, printerMode = device.printer_mode)
        }
        reportData.online_report?.let { report ->
            // 已完成订单摘要
            if (reportTypes.contains("online_completed_orders_summary")) {
                // Same choice as the in-store summary: completed_v2 when tax rates are enabled,
                // otherwise completed, with no fallback between them.
                if (taxRatesEnabled) {
                    report.completed_v2?.let {
                        ReportPrinter.printOnlineCompletedV2Summary(device, it, currency)
                    }
                } else {
                    report.completed?.let {
                        ReportPrinter.printOnlineCompletedSummary(device, it, currency)
                    }
                }
            }
            // 订单来源报告
            if (reportTypes.contains("online_synorio_source")) {
                report.order_source?.let {
                    ReportPrinter.printOrderSourceReport(device, it, currency)
                }
            }
            // 产品报告
            if (reportTypes.contains("online_product_report")) {
                report.product_report?.let {
                    ReportPrinter.printProductReport(device, it, currency)
                }
            }
            // 结账报告
            if (reportTypes.contains("online_checkout_report")) {
                report.checkout_report?.let {
                    // The online checkout data is printed with the in-store checkout layout, after
                    // a blank spacer line.
                    ReceiptPrinter.printTextDefault(" ", sn = device.sn, printerBrand = device.printer_brand, printerMode = device.printer_mode)
                    ReportPrinter.printInStoreCheckoutReport(device, it, currency)
                }
            }
            // 税务报告
            if (reportTypes.contains("online_tax_report")) {
                if (taxRatesEnabled) {
                    report.tax?.let {
                        ReportPrinter.printTaxReportWithRates(device, it, currency)
                    }
                } else {
                    report.tax?.let {
                        ReportPrinter.printTaxReport(device, it, currency)
                    }
                }
            }
        }
        // 打印时间
        ReceiptPrinter.printLeftRightDefault(
            ResourceStrings.getString(R.string.print_print_time), TimezoneDateManager.formatTime(System.currentTimeMillis(), "MM-dd HH:mm"),
            sn = device.sn,
            device = device
        )
        // feed
        ReceiptPrinter.feedAndFlush(device.sn, device.printer_brand, device.printer_mode)
    } finally {
        // unlock sits in finally, so a print call that throws still releases the device for the
        // next job.
        lock.unlock()
    }
}
