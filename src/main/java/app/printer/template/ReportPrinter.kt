/*
 * Prints a shop's sales reports to one receipt printer as a single job: a header with the shop
 * name and date range, then the in-store and online sections the caller selected, then the print
 * time and a final feed. printReports is the entry point. It takes the device lock, switches to
 * the IO dispatcher, and picks which section functions to call from the report keys and the
 * isFeeV2 flag. Each section function writes its lines straight through ReceiptPrinter and relies
 * on running inside that locked job. Most sections share one shape: a left-aligned title, headings
 * or labelled rows, separator lines sized from print_width, amounts formatted by
 * CurrencyFormatter.formatWithSymbol with the caller's currency symbol, and a closing blank line.
 * Deductions keep their stored positive value and get their sign through the mathSymbol argument.
 */
package app.printer.template

import app.date.CurrencyFormatter
import app.date.StringResolver
import app.bluetooth.AssemblePrinterService
import app.print.report.ReceiptPrinter
import app.common.util.TimezoneDateManager
import app.payment.channelLabel
import com.fensaren.data.report.model.AmountQuantityReportModel
import com.fensaren.data.report.model.CashDrawerReportModel
import com.fensaren.data.report.model.InStoreCheckoutReportItemModel
import com.fensaren.data.report.model.InStoreCheckoutReportModel
import com.fensaren.data.report.model.InStoreCompletedOrderSummaryModel
import com.fensaren.data.report.model.InStoreCompletedOrderSummaryV2Model
import com.fensaren.data.report.model.InStoreTipsReportModel
import com.fensaren.data.report.model.OnlineCompletedModel
import com.fensaren.data.report.model.OnlineCompletedV2Model
import com.fensaren.data.report.model.OrderSourceModel
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.data.report.model.SalesSummaryModel
import com.fensaren.data.report.model.SpecialCaseReportModel
import com.fensaren.data.report.model.SpecialCaseSpecialDiscountModel
import com.fensaren.data.report.model.TaxReportModel
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.module_data.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * ReportPrinter is an object and keeps no fields, so every section gets what it needs from its
 * parameters. Each printed line is routed by the serial number in printerEntity.sn, which is also
 * the key for the device lock.
 */
object ReportPrinter {
    /**
     * Suspends and runs the whole job on Dispatchers.IO. reportTypes picks sections by exact
     * string key, reportData supplies their models, and isFeeV2 switches both completed-order
     * summaries and both tax layouts. A selected key whose model is null prints nothing for that
     * section, but the headers above it still print. Each key is checked once at a fixed place, so
     * a duplicated key never prints a section twice and an unknown key is ignored. After the last
     * section the footer prints the current time, formatted "MM-dd HH:mm" when printing reaches
     * it, and then feeds and flushes.
     */
    suspend fun printReports(
        printerEntity: PrinterEntity,
        shopName: String,
        startTime: Long,
        endTime: Long,
        reportData: ReportPrintDataModel,
        reportTypes: List<String>,
        customCurrencySymbol: String = "",
        isFeeV2: Boolean = false
    ) = withContext(Dispatchers.IO) {
        // The lock is looked up by serial number, so this job's lines don't interleave with another
        // job sent to the same printer while the lock is held.
        val lock = AssemblePrinterService.getDeviceLock(printerEntity.sn)
        // The pattern has no time fields, so two timestamps hours apart on the same day give the
        // same text.
        val dateFormat = "dd-MM-yyyy"
        // Both ends are formatted to whole days, so a start and end on the same calendar day give
        // equal strings.
        val dateStart = TimezoneDateManager.formatTime(startTime, dateFormat)
        val dateEnd = TimezoneDateManager.formatTime(endTime, dateFormat)

        // Everything from the shop name through the final feed and flush runs inside this try, so
        // the lock is held for the whole printed output.
        try {
            // The lock is taken before the first line is sent, which keeps the title, the date
            // line and every section in one uninterrupted stretch on the device.
            lock.lock()

            // These defaults are used only for the title, date and in-store header lines. Later calls
            // pass printerEntity.printer_brand and printer_mode as they are.
            val brand = printerEntity.printer_brand ?: "universal"
            // mode is passed to ReceiptPrinter as paperType. Like brand, it is used only for the
            // three header lines and the in-store header below.
            val mode = printerEntity.printer_mode ?: "text"
            // 标题
            ReceiptPrinter.printText(shopName, align = "center", vSpan = 1, wSpan = 1, deviceSn = printerEntity.sn, brand = brand, paperType = mode)
            // 日期
            ReceiptPrinter.printText(" ", deviceSn = printerEntity.sn, brand = brand, paperType = mode)
            // When start and end format the same, only one date is printed. Otherwise the line reads
            // "dd-MM-yyyy~dd-MM-yyyy".
            ReceiptPrinter.printText(
                "$dateStart${if (dateEnd != dateStart) "~$dateEnd" else ""}",
                align = "center",
                deviceSn = printerEntity.sn,
                brand = brand,
                paperType = mode
            )
            // 门店订单标题
            if (reportTypes.isNotEmpty()) {
                // The in-store header prints whenever any key is selected, even if only online keys
                // are chosen or in_store_report is null.
                ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_in_store_orders), align = "center", vSpan = 1, wSpan = 1, deviceSn = printerEntity.sn, brand = brand, paperType = mode)
            }
            // 门店已完成订单摘要
            reportData.in_store_report?.let { report ->
                if (reportTypes.contains("in_store_completed_orders_summary")) {
                    // The section order is fixed by this code, not by the order of reportTypes. With
                    // isFeeV2 the V2 summary is used, and if that field is null nothing is
                    // printed, with no fallback to the plain summary.
                    if (isFeeV2) {
                        // With isFeeV2 a null completed_order_summary_v2 prints nothing here, even
                        // when completed_order_summary is filled.
                        report.completed_order_summary_v2?.let {
                            // Named arguments are needed because title is the first parameter and
                            // has a default. Leaving it out prints the standard completed-orders
                            // title.
                            printCompletedOrdersSummaryV2(printerEntity = printerEntity, report = it, customCurrencySymbol = customCurrencySymbol)
                        }
                    } else {
                        // Without isFeeV2 only the plain completed_order_summary is read, and
                        // completed_order_summary_v2 is ignored.
                        report.completed_order_summary?.let {
                            printCompletedOrdersSummary(printerEntity = printerEntity, report = it, customCurrencySymbol = customCurrencySymbol)
                        }
                    }
                }
                // 销售总结
                if (reportTypes.contains("in_store_sales_summary")) {
                    // The sales summary reads only this in-store model. There is no online
                    // counterpart key in this function.
                    report.sales_summary?.let {
                        // Positional arguments match printSalesSummaryReport's order: printer,
                        // model, symbol.
                        printSalesSummaryReport(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 结账报告
                if (reportTypes.contains("in_store_checkout_report")) {
                    // The in-store checkout and the online checkout both use
                    // printInStoreCheckoutReport. Only the online one is preceded by a blank
                    // spacer line.
                    report.checkout_report?.let {
                        printInStoreCheckoutReport(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 小费报告
                if (reportTypes.contains("in_store_tips_report")) {
                    // Tips are printed only for in-store data. Online tips appear only as a row
                    // inside the completed summaries.
                    report.tips_report?.let {
                        printInStoreTipsReport(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 类别报告
                if (reportTypes.contains("in_store_category_report")) {
                    // The category report has no total row.
                    report.category_report?.let {
                        printCategoryReport(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 产品报告
                if (reportTypes.contains("in_store_product_report")) {
                    // The in-store product section uses the detailed variant. The online section
                    // uses printProductReport. Both print the same title and headings and differ
                    // only in how sub-item rows are indented.
                    report.product_report?.let {
                        printProductReportDetailed(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 附加选项需求报告
                if (reportTypes.contains("in_store_extra_needing_report")) {
                    // The extra-needing section ends with a total row taken from the model's own
                    // quantity and amount.
                    report.extra_needing_report?.let {
                        printExtraNeedingReport(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 附加选项报告
                if (reportTypes.contains("in_store_extra_option_report")) {
                    // The extra-option model shares the AmountQuantityReportModel type with the
                    // category and product reports, but only names and quantities are printed from
                    // it.
                    report.extra_option_report?.let {
                        // This report is printed without the currency argument, unlike the other
                        // sections.
                        printExtraOptionsReport(printerEntity, it)
                    }
                }
                // 税务报告
                if (reportTypes.contains("in_store_tax_report")) {
                    // Both branches read the same tax_report field. Only the layout differs, with
                    // rates when isFeeV2 is true.
                    if (isFeeV2) {
                        // printTaxReportWithRates labels each tax with nameWithRate. It is
                        // otherwise line for line the same as printTaxReport.
                        report.tax_report?.let {
                            printTaxReportWithRates(printerEntity, it, customCurrencySymbol)
                        }
                    } else {
                        report.tax_report?.let {
                            printTaxReport(printerEntity, it, customCurrencySymbol)
                        }
                    }
                }
                // 现金抽屉报告
                if (reportTypes.contains("in_store_pay_in_pay_out")) {
                    // The cash drawer section prints all of its rows even when every amount is
                    // zero.
                    report.cash_drawer_report?.let {
                        printCashDrawerReport(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 绩效报告
                if (reportTypes.contains("in_store_performance_report")) {
                    // The performance section lists rows with no separator or total after them.
                    report.performance_report?.let {
                        printInStorePerformanceReport(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 特殊情况报告
                if (reportTypes.contains("in_store_special_case")) {
                    // The special-case section always prints the same fixed set of rows, plus one
                    // row per special discount.
                    report.special_case_report?.let {
                        printSpecialCaseReport(printerEntity, it, customCurrencySymbol)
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
                // Unlike the header lines above, this line passes printer_brand and printer_mode
                // as they are, with no "universal" or "text" default when they are null.
                ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_online_orders), align = "center", vSpan = 1, wSpan = 1, deviceSn = printerEntity.sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
            }
            // A null online_report skips every online section, but the online header above may
            // already have printed.
            reportData.online_report?.let { report ->
                // 已完成订单摘要
                if (reportTypes.contains("online_completed_orders_summary")) {
                    // Same choice as the in-store summary: completed_v2 when tax rates are enabled,
                    // otherwise completed, with no fallback between them.
                    if (isFeeV2) {
                        // completed_v2 is printed by printOnlineCompletedV2Report, which shows
                        // coupon, tax and cash voucher as deductions and extra fee as one amount.
                        report.completed_v2?.let {
                            printOnlineCompletedV2Report(printerEntity, it, customCurrencySymbol)
                        }
                    } else {
                        // completed is printed by printOnlineCompletedReport, which lists extra
                        // fees and dish taxes item by item.
                        report.completed?.let {
                            printOnlineCompletedReport(printerEntity, it, customCurrencySymbol)
                        }
                    }
                }
                // 订单来源报告
                if (reportTypes.contains("online_synorio_source")) {
                    // order_source is passed straight through as a list. An empty list prints the
                    // source header with no rows.
                    report.order_source?.let {
                        // The key "online_synorio_source" is matched exactly as written.
                        printOrderSources(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 产品报告
                if (reportTypes.contains("online_product_report")) {
                    // The online product report goes through printProductReport, which puts the
                    // indentation inside the name text.
                    report.product_report?.let {
                        // printProductReport indents sub-items by adding two spaces to the name.
                        printProductReport(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 结账报告
                if (reportTypes.contains("online_checkout_report")) {
                    report.checkout_report?.let {
                        // The online checkout data is printed with the in-store checkout layout, after
                        // a blank spacer line.
                        ReceiptPrinter.printText(" ", deviceSn = printerEntity.sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
                        // Because the in-store checkout layout is reused, the online section
                        // prints the same checkout title, total-received, refund and actual-sales
                        // rows.
                        printInStoreCheckoutReport(printerEntity, it, customCurrencySymbol)
                    }
                }
                // 税务报告
                if (reportTypes.contains("online_tax_report")) {
                    // Both online tax branches read report.tax. Only the label of each tax row
                    // changes with isFeeV2.
                    if (isFeeV2) {
                        // With isFeeV2 each row shows nameWithRate.
                        report.tax?.let {
                            printTaxReportWithRates(printerEntity, it, customCurrencySymbol)
                        }
                    } else {
                        // Without isFeeV2 each row shows the plain tax name, with an empty label
                        // when the name is null.
                        report.tax?.let {
                            printTaxReport(printerEntity, it, customCurrencySymbol)
                        }
                    }
                }
            }
            // 打印时间
            ReceiptPrinter.printLeftRight(
                StringResolver.getResourceString(R.string.print_print_time), TimezoneDateManager.formatTime(System.currentTimeMillis(), "MM-dd HH:mm"),
                deviceSn = printerEntity.sn,
                it = printerEntity
            )
            // feed
            ReceiptPrinter.feedAndFlush(printerEntity.sn, printerEntity.printer_brand, printerEntity.printer_mode)
        } finally {
            // unlock sits in finally, so a print call that throws still releases the device for the
            // next job.
            lock.unlock()
        }
    }

    /**
     * Prints a tax section. Positive taxes each get a row, then an optional refund deduction, then
     * the model's total. The total is printed as given and not summed from the rows. For example,
     * payable_taxes amounts of 150, 0 and null print a single row for the 150 tax, while
     * report.amount is printed whatever its value.
     */
    fun printTaxReport(printerEntity: PrinterEntity, report: TaxReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        // The three shares add up to 0.53 + 0.16 + 0.31 = 1.00 of the line. Every three-column
        // table in this object uses these same values, so their columns line up with each other.
        val widthRatios = doubleArrayOf(0.53, 0.16, 0.31)

        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_tax), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        // The heading row uses an empty middle column, so the tax and price labels sit where the
        // three-column tables put their first and last columns. The rows below are printed as
        // two-sided lines instead.
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.common_tax), "", StringResolver.getResourceString(R.string.print_price), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        // A null payable_taxes list skips the rows. A tax with a null or zero amount is treated as
        // 0 and left out, as is a negative one.
        report.payable_taxes?.forEach { tax ->
            if ((tax.amount ?: 0) > 0L) {
                ReceiptPrinter.printLeftRight(
                    tax.name ?: "",
                    cf.formatWithSymbol(tax.amount ?: 0, customCurrencySymbol = customCurrencySymbol),
                    deviceSn = sn, it = printerEntity
                )
            }
        }
        // Null refund tax counts as 0, so the refund line is skipped.
        val refund_order_tax = report.refund_order_tax ?: 0L
        if (refund_order_tax > 0L) {
            // The refund tax is printed as a deduction through mathSymbol "-", with its stored
            // positive value.
            ReceiptPrinter.printLeftRight(
                StringResolver.getResourceString(R.string.new_fee_tax_from_refund_order),
                cf.formatWithSymbol(refund_order_tax, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"),
                deviceSn = sn, it = printerEntity
            )
        }
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // The total falls back to 0 when amount is null, and it is printed even then.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_total), cf.formatWithSymbol(report.amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Same layout and filtering as printTaxReport. The only difference is that each tax row is
     * labelled with tax.nameWithRate instead of the plain name.
     */
    fun printTaxReportWithRates(printerEntity: PrinterEntity, report: TaxReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        // Kept equal to the other tables' shares so the heading lines up across sections.
        val widthRatios = doubleArrayOf(0.53, 0.16, 0.31)
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_tax), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.common_tax), "", StringResolver.getResourceString(R.string.print_price), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        report.payable_taxes?.forEach { tax ->
            if ((tax.amount ?: 0) > 0L) {
                // nameWithRate is used as it is, with no null fallback, unlike tax.name ?: "" in
                // printTaxReport.
                ReceiptPrinter.printLeftRight(
                    tax.nameWithRate,
                    cf.formatWithSymbol(tax.amount ?: 0, customCurrencySymbol = customCurrencySymbol),
                    deviceSn = sn, it = printerEntity
                )
            }
        }
        val refund_order_tax = report.refund_order_tax ?: 0L
        // A refund line appears only for a positive refund_order_tax, exactly as in
        // printTaxReport.
        if (refund_order_tax > 0L) {
            ReceiptPrinter.printLeftRight(
                StringResolver.getResourceString(R.string.new_fee_tax_from_refund_order),
                cf.formatWithSymbol(refund_order_tax, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"),
                deviceSn = sn, it = printerEntity
            )
        }
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        // The closing total is report.amount, or 0 when null, and is printed unconditionally.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_total), cf.formatWithSymbol(report.amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Prints one three-column row per category: name, quantity, and amount with the currency
     * symbol. There is no separator or total after the rows, only the closing blank line.
     */
    fun printCategoryReport(printerEntity: PrinterEntity, report: AmountQuantityReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        val widthRatios = doubleArrayOf(0.53, 0.16, 0.31)
        // Title
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_category_report), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        // The heading uses the same three shares as the rows, so the labels sit over their
        // columns.
        ReceiptPrinter.printColumns(
            StringResolver.getResourceString(R.string.print_report_category),
            StringResolver.getResourceString(R.string.print_quantity),
            StringResolver.getResourceString(R.string.print_price),
            ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        // Rows print in list order. A null or empty items list leaves only the title and the
        // heading.
        report.items?.forEach { item ->
            ReceiptPrinter.printColumns(
                item.name ?: "",
                "${item.quantity}",
                cf.formatWithSymbol(item.amount ?: 0, customCurrencySymbol = customCurrencySymbol),
                ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        }
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Prints the extra-needing table: rows, a separator, then a total row. The total comes from
     * report.quantity and report.amount, not from adding up the rows. For example, rows of 2 and 3
     * with a model quantity of 4 print a total of 4.
     */
    fun printExtraNeedingReport(printerEntity: PrinterEntity, report: AmountQuantityReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        val widthRatios = doubleArrayOf(0.53, 0.16, 0.31)
        // Title
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_extra_needing_report), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        ReceiptPrinter.printColumns(
            StringResolver.getResourceString(R.string.print_extra_needing),
            StringResolver.getResourceString(R.string.print_quantity),
            StringResolver.getResourceString(R.string.print_price),
            ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        // A null item name prints as an empty first column. A null amount is formatted as 0.
        report.items?.forEach { item ->
            ReceiptPrinter.printColumns(
                item.name ?: "",
                "${item.quantity}",
                cf.formatWithSymbol(item.amount ?: 0, customCurrencySymbol = customCurrencySymbol),
                ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        }
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        // Total
        ReceiptPrinter.printColumns(
            StringResolver.getResourceString(R.string.common_total),
            "${report.quantity}",
            cf.formatWithSymbol(report.amount ?: 0, customCurrencySymbol = customCurrencySymbol),
            ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Prints names and quantities only, as two-sided lines. No amounts are printed, so this
     * function takes no currency symbol.
     */
    fun printExtraOptionsReport(printerEntity: PrinterEntity, report: AmountQuantityReportModel) {
        val sn = printerEntity.sn
        // Title
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.common_extra_options_report), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        // The heading pairs the extra-options label with the quantity label on one two-sided line.
        ReceiptPrinter.printLeftRight(
            StringResolver.getResourceString(R.string.common_extra_options),
            StringResolver.getResourceString(R.string.print_quantity),
            deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        // Each row is a name on the left and its quantity on the right, in list order.
        report.items?.forEach { item ->
            ReceiptPrinter.printLeftRight(item.name ?: "", "${item.quantity}", deviceSn = sn, it = printerEntity)
        }
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)


        // Total
        ReceiptPrinter.printLeftRight(
            StringResolver.getResourceString(R.string.common_total),
            "${report.quantity}",
            deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Prints a fixed pay-in block and pay-out block, then the difference. All ten labelled lines
     * print even when their amounts are null, which is formatted as 0. No value here is computed
     * locally.
     */
    private fun printCashDrawerReport(printerEntity: PrinterEntity, report: CashDrawerReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_pay_in_pay_out), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        // A blank right side turns this line into a sub-heading for the pay-in rows that follow.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_pay_in), "", deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_notes_add_change), cf.formatWithSymbol(report.pay_in_add_change ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_routine_deposit), cf.formatWithSymbol(report.pay_in_routine_deposit ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_other), cf.formatWithSymbol(report.pay_in_other ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // The pay-in total is report.pay_in_total as stored, not the sum of the three rows above.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_total), cf.formatWithSymbol(report.pay_in_total ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // The separator sits only between the two blocks. The pay-out block has none before the
        // difference line.
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // Sub-heading for the pay-out rows, again with an empty right side.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_pay_out), "", deviceSn = sn, it = printerEntity)
        // Pay-out amounts are printed without a minus sign, the same as pay-in amounts.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_cash_withdrawal), cf.formatWithSymbol(report.pay_out_cash_withdrawal ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_buy_inventory), cf.formatWithSymbol(report.pay_out_buy_inventory ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_other), cf.formatWithSymbol(report.pay_out_other ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_total), cf.formatWithSymbol(report.pay_out_total ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // The difference is report.difference as given, printed with no sign argument, so its sign
        // comes only from the stored value.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_difference), cf.formatWithSymbol(report.difference ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Same three-column layout as the category report, headed by a name column. There is no
     * separator or total after the rows.
     */
    private fun printInStorePerformanceReport(printerEntity: PrinterEntity, report: AmountQuantityReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        val widthRatios = doubleArrayOf(0.53, 0.16, 0.31)
        // Title
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_in_store_performance_report), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        ReceiptPrinter.printColumns(
            StringResolver.getResourceString(R.string.print_name),
            StringResolver.getResourceString(R.string.print_quantity),
            StringResolver.getResourceString(R.string.print_price),
            ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        // One row per performance entry in list order. A null items list prints only the title and
        // heading.
        report.items?.forEach { item ->
            ReceiptPrinter.printColumns(
                item.name ?: "",
                "${item.quantity}",
                cf.formatWithSymbol(item.amount ?: 0, customCurrencySymbol = customCurrencySymbol),
                ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        }
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Used for the online product section. Each item row is followed by its sub_list rows, then a
     * separator and the model's total row.
     */
    private fun printProductReport(printerEntity: PrinterEntity, report: AmountQuantityReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        val widthRatios = doubleArrayOf(0.53, 0.16, 0.31)
        // Title
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_product_report), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        ReceiptPrinter.printColumns(
            StringResolver.getResourceString(R.string.print_product),
            StringResolver.getResourceString(R.string.print_quantity),
            StringResolver.getResourceString(R.string.print_price),
            ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        // Items
        report.items?.forEach { item ->
            ReceiptPrinter.printColumns(
                item.name ?: "",
                "${item.quantity}",
                cf.formatWithSymbol(item.amount ?: 0, customCurrencySymbol = customCurrencySymbol),
                ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
            // A null sub_list adds nothing. Each sub row's two spaces are part of the name text,
            // so they count against the first column's 0.53 share.
            item.sub_list?.forEach { sub ->
                ReceiptPrinter.printColumns(
                    "  ${sub.name ?: ""}",
                    "${sub.quantity}",
                    cf.formatWithSymbol(sub.amount ?: 0, customCurrencySymbol = customCurrencySymbol),
                    ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
            }
        }
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // The total uses report.quantity and report.amount as stored.
        ReceiptPrinter.printColumns(
            StringResolver.getResourceString(R.string.common_total),
            "${report.quantity}",
            cf.formatWithSymbol(report.amount ?: 0, customCurrencySymbol = customCurrencySymbol),
            ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Used for the in-store product section. Same rows, separator and total as printProductReport,
     * but sub rows keep their plain name and hand the indent to printColumns as a separate
     * argument.
     */
    fun printProductReportDetailed(printerEntity: PrinterEntity, report: AmountQuantityReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        val widthRatios = doubleArrayOf(0.53, 0.16, 0.31)
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_product_report), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.print_product), StringResolver.getResourceString(R.string.print_quantity), StringResolver.getResourceString(R.string.print_price), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        // Each item row is immediately followed by its own sub rows, so every item's sub rows
        // appear under it and before the next item.
        report.items?.forEach { item ->
            ReceiptPrinter.printColumns(item.name ?: "", "${item.quantity}", cf.formatWithSymbol(item.amount ?: 0, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
            item.sub_list?.forEach { sub ->
                // Sub items are indented through the prefix
                ReceiptPrinter.printColumns(sub.name ?: "", "${sub.quantity}", cf.formatWithSymbol(sub.amount ?: 0, customCurrencySymbol = customCurrencySymbol), "  ", ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
            }
        }
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // The total row comes from the model, not from adding item quantities or amounts.
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.common_total), "${report.quantity}", cf.formatWithSymbol(report.amount ?: 0, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Prints the in-store sales summary from gross sales down to total sales. Rows with a guarded
     * value appear only when it is above zero. The rest print even at 0. Every total is read from
     * the model, and the function does no arithmetic apart from the rounding sign.
     */
    private fun printSalesSummaryReport(printerEntity: PrinterEntity, report: SalesSummaryModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_sales_summary), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        // Product sales and extra-needing sales print even when null, as 0.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_product), cf.formatWithSymbol(report.product_sales_total ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_extra_needing), cf.formatWithSymbol(report.extra_needing_sales_total ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // tax.amount and tax.name are read without null fallbacks here. Only taxes with a positive
        // amount get a row.
        report.dishes_taxes?.forEach { tax ->
            if (tax.amount > 0) {
                ReceiptPrinter.printLeftRight(tax.name, cf.formatWithSymbol(tax.amount, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
            }
        }
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // Gross sales are printed as stored, after the separator that closes the item and tax
        // rows.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_gross_sales), cf.formatWithSymbol(report.gross_sales ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // Every special discount prints as a deduction, labelled through the pay_discount_name
        // format with the discount's name. Nothing filters out zero amounts here.
        report.special_discount_list?.forEach { discount ->
            ReceiptPrinter.printLeftRight(StringResolver.getFormattedString(R.string.pay_discount_name, discount.name), cf.formatWithSymbol(discount.amount, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        // The order discount line always prints, as a deduction, with 0 when null.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.pay_order_discount), cf.formatWithSymbol(report.discount_total ?: 0, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_net_sales), cf.formatWithSymbol(report.net_sales ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // Service fee and packing fee each appear only when present and above 0. A fee of 0 and a
        // null fee both print nothing.
        report.service_fee?.takeIf { it > 0 }?.let {
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_print_service_fee), cf.formatWithSymbol(it, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        report.package_fee?.takeIf { it > 0 }?.let {
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_print_packing_fee), cf.formatWithSymbol(it, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // Each additional cost needs a positive amount to get a row, labelled with its own name.
        report.additional_costs_total_list?.forEach { additional_cost ->
            if (additional_cost.amount > 0) {
                ReceiptPrinter.printLeftRight(additional_cost.name, cf.formatWithSymbol(additional_cost.amount, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
            }
        }
        // The temporary charge always prints, as 0 when null.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_temporary_charge), cf.formatWithSymbol(report.temporary_charge_total ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // The voucher total is shown as a deduction with "-".
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.voucher), cf.formatWithSymbol(report.coupon_total ?: 0, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        // The rounding line flips the sign for display. Null or 0 prints the bare text "0" with no
        // currency symbol. A value of -5 prints abs 5 with "+". A value of 12 prints 12 with "-".
        // So a negative stored rounding reads as an addition.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_round_down), if (report.round_down_total == null || report.round_down_total == 0L) "0" else if (report.round_down_total < 0) cf.formatWithSymbol(abs(report.round_down_total), customCurrencySymbol = customCurrencySymbol, mathSymbol = "+") else cf.formatWithSymbol(abs(report.round_down_total), customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // Total sales is the model's total_sales, not recomputed from the lines above.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_total_sales), cf.formatWithSymbol(report.total_sales ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Prints received payments, refunds, an optional tax deduction and actual sales. It serves
     * both the in-store and online checkout sections.
     */
    private fun printInStoreCheckoutReport(printerEntity: PrinterEntity, report: InStoreCheckoutReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_checkout_report), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        // Each label is built by channelLabel from the item's name (an empty string when null),
        // its sub_channel and its payment_form.
        report.items?.forEach { item: InStoreCheckoutReportItemModel ->
            ReceiptPrinter.printLeftRight(channelLabel(item.name.orEmpty(), item.sub_channel, item.payment_form), cf.formatWithSymbol(item.amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // The three totals and the tax line pass an extra true argument to printLeftRight that the
        // item rows do not pass.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_total_received), cf.formatWithSymbol(report.receive_total ?: 0, customCurrencySymbol = customCurrencySymbol), true, deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // Refund items use the same labels as received items but are formatted with "-".
        report.refund_items?.forEach { item: InStoreCheckoutReportItemModel ->
            ReceiptPrinter.printLeftRight(channelLabel(item.name.orEmpty(), item.sub_channel, item.payment_form), cf.formatWithSymbol(item.amount ?: 0, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        // The refund total always prints, as a deduction, even at 0.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_refund_amount), cf.formatWithSymbol(report.refund_total ?: 0, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), true, deviceSn = sn, it = printerEntity)
        // The total-tax line appears only for a positive payable_tax_total and is shown as a
        // deduction.
        report.payable_tax_total?.takeIf { it > 0 }?.let {
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_total_tax), cf.formatWithSymbol(it, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), true, deviceSn = sn, it = printerEntity)
        }
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // Actual sales prints net_sales_total from the model, not received minus refunded.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_actual_sales), cf.formatWithSymbol(report.net_sales_total ?: 0, customCurrencySymbol = customCurrencySymbol), true, deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Prints a fixed list of special-case rows, each with a count and an amount, plus one row per
     * special discount. The same resource string is used for the title and the first heading
     * column.
     */
    fun printSpecialCaseReport(printerEntity: PrinterEntity, report: SpecialCaseReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        val widthRatios = doubleArrayOf(0.53, 0.16, 0.31)
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_report_special_case), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.print_report_special_case), StringResolver.getResourceString(R.string.print_quantity), StringResolver.getResourceString(R.string.print_price), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)

        // Basic counts
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.print_cancel_order), "${report.cancelled_order_quantity}", cf.formatWithSymbol(report.cancelled_order_amount ?: 0, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        // Cancelled dishes follow cancelled orders, each with its own quantity and amount fields.
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.print_cancel_product), "${report.cancelled_dishes_quantity}", cf.formatWithSymbol(report.cancelled_dishes_amount ?: 0, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        // Special discounts print their amounts without a minus sign here, unlike the sales
        // summary, where the same kind of discount prints with "-".
        report.special_discount_list?.forEach { sod: SpecialCaseSpecialDiscountModel ->
            ReceiptPrinter.printColumns(StringResolver.getFormattedString(R.string.pay_discount_name, sod.name), sod.quantity.toString(), cf.formatWithSymbol(sod.amount, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        }
        // The order-discount row prints discount_amount unsigned, as a count of discounted orders
        // and their value.
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.pay_order_discount), "${report.discount_quantity}", cf.formatWithSymbol(report.discount_amount ?: 0, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        // coupon_quantity is the only count in this section with a 0 fallback for null.
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.voucher), "${report.coupon_quantity ?: 0}", cf.formatWithSymbol(report.coupon_amount ?: 0, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        // Rounding uses the same sign flip as the sales summary. Null or 0 gives "0", a negative
        // amount is shown with "+", and a positive one with "-". For example, -3 is shown as 3
        // with "+".
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.new_print_round_down), "${report.round_down_quantity}", if (report.round_down_amount == null || report.round_down_amount == 0L) "0" else if (report.round_down_amount < 0) cf.formatWithSymbol(abs(report.round_down_amount), customCurrencySymbol = customCurrencySymbol, mathSymbol = "+") else cf.formatWithSymbol(abs(report.round_down_amount), customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)

        // The open price, refund and temporary charge rows finish the section. Each one prints
        // whatever its amount.
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.print_special_case_type_open_price), "${report.open_price_quantity}", cf.formatWithSymbol(report.open_price_amount ?: 0, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.print_special_case_type_refund), "${report.refunded_quantity}", cf.formatWithSymbol(report.refunded_amount ?: 0, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.print_temporary_charge), "${report.temporary_charge_quantity}", cf.formatWithSymbol(report.temporary_charge_amount ?: 0, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Prints the three tip sources and their total, then gratuity only when it is above 0.
     */
    private fun printInStoreTipsReport(printerEntity: PrinterEntity, report: InStoreTipsReportModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.tips_tips_report), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_report_notes), StringResolver.getResourceString(R.string.print_price), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // Cash, third-party and other tips are each read from their own field. tips_total is
        // printed as stored.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.tips_cash_tips), cf.formatWithSymbol(report.cash_tips ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.tips_third_party_payment_tips), cf.formatWithSymbol(report.third_party_payment ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // The "other tips" row reads the non_cash field.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.tips_other_tips), cf.formatWithSymbol(report.non_cash ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.tips_total_tips), cf.formatWithSymbol(report.tips_total ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // A null or zero gratuity adds no line.
        report.gratuity?.takeIf { it > 0 }?.let { gratuity ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_print_gratuity_amount), cf.formatWithSymbol(gratuity, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * Prints the plain online completed-orders summary: net sales and order count, a separator,
     * then product sales, positive taxes, fees and deductions. There is no separator or total
     * after the deductions.
     */
    private fun printOnlineCompletedReport(printerEntity: PrinterEntity, report: OnlineCompletedModel, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_completed_orders_summary), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        // The price label shows net_sales_amount, while product sales comes later under the
        // product label.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_price), cf.formatWithSymbol(report.net_sales_amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // The order count is converted with toString as it is, with no null fallback.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_report_orders), report.order_quantity.toString(), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_product), cf.formatWithSymbol(report.product_sales_amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // A tax with a null or non-positive amount is skipped. One with a null name keeps its row
        // with an empty label.
        report.dishes_taxes?.forEach { tax ->
            if ((tax.amount ?: 0) > 0) {
                ReceiptPrinter.printLeftRight(tax.name ?: "", cf.formatWithSymbol(tax.amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
            }
        }
        // Service, packing and delivery fees appear only when present and above 0.
        report.service_fee?.takeIf { it > 0 }?.let {
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_print_service_fee), cf.formatWithSymbol(it, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        report.package_fee?.takeIf { it > 0 }?.let {
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_packing_fee), cf.formatWithSymbol(it, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        report.delivery_fee?.takeIf { it > 0 }?.let {
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_delivery_fee), cf.formatWithSymbol(it, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // Each extra fee entry needs a positive amount and is labelled with its own name.
        report.extra_fee?.forEach { additional_cost ->
            if (additional_cost.amount > 0) {
                ReceiptPrinter.printLeftRight(additional_cost.name, cf.formatWithSymbol(additional_cost.amount, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
            }
        }

        // The coupon is shown as a deduction and only when above 0.
        report.coupon_amount?.takeIf { it > 0 }?.let {
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_coupon), cf.formatWithSymbol(it, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        // The total tax is also shown as a deduction here, and only when above 0.
        report.payable_tax_total?.takeIf { it > 0 }?.let {
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_total_tax), cf.formatWithSymbol(it, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * V2 online summary. The price label shows order_amount, and amounts are split into pre-tax
     * product total, fees and deductions. Each optional line appears only when its value is
     * present and above 0. No total line follows them.
     */
    private fun printOnlineCompletedV2Report(printerEntity: PrinterEntity, report: OnlineCompletedV2Model, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_completed_orders_summary), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        // The price label uses order_amount here, whereas the non-V2 report puts net_sales_amount
        // on the same label.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_price), cf.formatWithSymbol(report.order_amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_report_orders), report.order_quantity.toString(), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // The product amount is the pre-tax total and always prints, as 0 when null.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.product_amount), cf.formatWithSymbol(report.product_total_pre_tax ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // The coupon is placed straight after the product amount, as a deduction.
        report.coupon?.takeIf { it > 0 }?.let { coupon ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_coupon), cf.formatWithSymbol(coupon, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        report.service_fee?.takeIf { it > 0 }?.let { service_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_print_service_fee), cf.formatWithSymbol(service_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // extra_fee is one number in this model, printed under the additional-charge label, not a
        // list.
        report.extra_fee?.takeIf { it > 0 }?.let { extra_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_additional_charge), cf.formatWithSymbol(extra_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        report.delivery_fee?.takeIf { it > 0 }?.let { delivery_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_delivery_fee), cf.formatWithSymbol(delivery_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        report.package_fee?.takeIf { it > 0 }?.let { package_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_packing_fee), cf.formatWithSymbol(package_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // Tax is shown with "-" in this online V2 report, but printCompletedOrdersSummaryV2 prints
        // tax unsigned.
        report.tax?.takeIf { it > 0 }?.let { tax ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_tax), cf.formatWithSymbol(tax, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        // The cash voucher is the last deduction and needs a value above 0.
        report.cash_voucher?.takeIf { it > 0 }?.let { cash_voucher ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_cash_voucher), cf.formatWithSymbol(cash_voucher, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }

    /**
     * V2 in-store completed summary. It lists the pre-tax components, discounts, fees, tax, tips,
     * rounding and cash voucher, then paid, refunded, total tax and actual sales, then the paid
     * and refunded order counts after a separator. title defaults to the standard summary title.
     */
    fun printCompletedOrdersSummaryV2(
        title: String = StringResolver.getResourceString(R.string.print_completed_orders_summary),
        printerEntity: PrinterEntity,
        report: InStoreCompletedOrderSummaryV2Model,
        customCurrencySymbol: String = ""
    ) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        ReceiptPrinter.printText(
            title, vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode
        )


        // Product and extra-needing amounts are both pre-tax and always print.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_product_amount), cf.formatWithSymbol(report.product_total_pre_tax ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_extra_needing), cf.formatWithSymbol(report.extra_needing_total_pre_tax ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // The dish discount and VAT-exempt sales lines are deductions that appear only when above
        // 0.
        report.special_discount?.takeIf { it > 0 }?.let { special_discount ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_dish_discount), cf.formatWithSymbol(special_discount, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        report.vat_exempt_sales?.takeIf { it > 0 }?.let { vat_exempt_sales ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_vat_exempt_sales), cf.formatWithSymbol(vat_exempt_sales, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        // The order discount always prints as a deduction, even at 0.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_discount), cf.formatWithSymbol(report.discount ?: 0, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        // The voucher total here is optional and needs a value above 0. In
        // printCompletedOrdersSummary the same label always prints.
        report.coupon?.takeIf { it > 0 }?.let { coupon ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.voucher_total), cf.formatWithSymbol(coupon, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        report.service_fee?.takeIf { it > 0 }?.let { service_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_print_service_fee), cf.formatWithSymbol(service_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // additional_costs is a single amount, printed under the additional-charge label.
        report.additional_costs?.takeIf { it > 0 }?.let { additional_costs ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_additional_charge), cf.formatWithSymbol(additional_costs, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // The temporary charge always prints, as 0 when null.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_temporary_charge), cf.formatWithSymbol(report.temporary_charge ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        report.package_fee?.takeIf { it > 0 }?.let { package_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_packing_fee), cf.formatWithSymbol(package_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        report.delivery_fee?.takeIf { it > 0 }?.let { delivery_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_delivery_fee), cf.formatWithSymbol(delivery_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // Tax always prints, with no sign argument, as 0 when null.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_tax), cf.formatWithSymbol(report.tax ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // Online tips, gratuity and commission fee each need a value above 0.
        report.online_tips_amount?.takeIf { it > 0 }?.let { online_tips_amount ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_online_tips), cf.formatWithSymbol(online_tips_amount, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        report.gratuity?.takeIf { it > 0 }?.let { gratuity ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_print_gratuity_amount), cf.formatWithSymbol(gratuity, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        report.commission_fee?.takeIf { it > 0 }?.let { commission_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_commission_fee), cf.formatWithSymbol(commission_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // Rounding is shown with the opposite sign. A round_down of -7 is shown as 7 with "+", a
        // round_down of 4 as 4 with "-", and null or 0 as a bare "0".
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_rounding), if (report.round_down == null || report.round_down == 0L) "0" else if (report.round_down < 0) cf.formatWithSymbol(abs(report.round_down), customCurrencySymbol = customCurrencySymbol, mathSymbol = "+") else cf.formatWithSymbol(abs(report.round_down), customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        report.cash_voucher?.takeIf { it > 0 }?.let { cash_voucher ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_cash_voucher), cf.formatWithSymbol(cash_voucher, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        // Total paid and total refunded always print. The refund is shown as a deduction.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_total_paid), cf.formatWithSymbol(report.total_paid ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_total_refunded), cf.formatWithSymbol(report.total_refund ?: 0, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        // The sign is shown only for a negative total tax. For example, -30 prints abs 30 with
        // "-", and 30 prints 30 with an empty mathSymbol.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_total_tax), cf.formatWithSymbol(abs(report.total_tax ?: 0L), customCurrencySymbol = customCurrencySymbol, mathSymbol = if ((report.total_tax ?: 0) < 0L) "-" else ""), deviceSn = sn, it = printerEntity)
        // Actual sales is read from the model, not derived from the lines above.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_actual_sales), cf.formatWithSymbol(report.actual_sales ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // The separator divides the amount lines from the two order counts below it.
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // Both counts fall back to 0 when null.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_paid_orders_qty), "${report.paid_quantity ?: 0}", deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_refunded_orders_qty), "${report.refunded_quantity ?: 0}", deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)

    }

    /**
     * Plain in-store completed summary. It lists item sales, discounts, positive dish taxes, fees,
     * charges and vouchers, then rounding, paid, refunded, optional total tax and actual sales,
     * then order counts after a separator. title defaults to the standard summary title.
     */
    fun printCompletedOrdersSummary(
        title: String = StringResolver.getResourceString(R.string.print_completed_orders_summary),
        printerEntity: PrinterEntity,
        report: InStoreCompletedOrderSummaryModel,
        customCurrencySymbol: String = ""
    ) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        ReceiptPrinter.printText(
            title, vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode
        )

        // Product sales and extra-needing sales always print, as 0 when null.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_product), cf.formatWithSymbol(report.product_sales_amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_extra_needing), cf.formatWithSymbol(report.extra_needing_sales_amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // Each special discount prints as a deduction, whatever its amount.
        report.special_discount_list?.forEach { special_discount ->
            ReceiptPrinter.printLeftRight(StringResolver.getFormattedString(R.string.pay_discount_name, special_discount.name), cf.formatWithSymbol(special_discount.amount, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        // The order discount always prints as a deduction.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.pay_order_discount), cf.formatWithSymbol(report.discount_amount ?: 0, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        // Dish taxes need a positive amount. A null name prints as an empty label.
        report.dishes_taxes?.forEach { tax ->
            if ((tax.amount ?: 0) > 0) {
                ReceiptPrinter.printLeftRight(tax.name ?: "", cf.formatWithSymbol(tax.amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
            }
        }
        // Service, packing and delivery fees each appear only when present and above 0.
        report.service_fee?.takeIf { it > 0 }?.let { service_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_print_service_fee), cf.formatWithSymbol(service_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        report.package_fee?.takeIf { it > 0 }?.let { package_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_packing_fee), cf.formatWithSymbol(package_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        report.delivery_fee?.takeIf { it > 0 }?.let { delivery_fee ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_delivery_fee), cf.formatWithSymbol(delivery_fee, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // Each additional cost needs a positive amount and is labelled with its own name.
        report.additional_costs_list?.forEach { additional_costs ->
            if (additional_costs.amount > 0) {
                ReceiptPrinter.printLeftRight(additional_costs.name, cf.formatWithSymbol(additional_costs.amount, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
            }
        }
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_temporary_charge), cf.formatWithSymbol(report.temporary_charge_amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        // The voucher total always prints here, as a deduction, even at 0.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.voucher_total), cf.formatWithSymbol(report.coupon_amount ?: 0, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        report.online_tips_amount?.takeIf { it > 0 }?.let { online_tips_amount ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_online_tips), cf.formatWithSymbol(online_tips_amount, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        }
        // Same rounding flip as the other summaries. Negative values print with "+", positive with
        // "-", and null or 0 as "0".
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.new_fee_rounding), if (report.round_down_amount == null || report.round_down_amount == 0L) "0" else if (report.round_down_amount < 0) cf.formatWithSymbol(abs(report.round_down_amount), customCurrencySymbol = customCurrencySymbol, mathSymbol = "+") else cf.formatWithSymbol(abs(report.round_down_amount), customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        // Paid and refunded amounts always print. The refund is a deduction.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_total_paid), cf.formatWithSymbol(report.paid_amount ?: 0L, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_total_refunded), cf.formatWithSymbol(report.refunded_amount ?: 0, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        // Total tax is optional and shown as a deduction, unlike the V2 summary, which always
        // prints total_tax and signs it only when negative.
        report.payable_tax_total?.takeIf { it > 0 }?.let { total_tax ->
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.common_total_tax), cf.formatWithSymbol(total_tax, customCurrencySymbol = customCurrencySymbol, mathSymbol = "-"), deviceSn = sn, it = printerEntity)
        }
        // The actual-sales label shows net_sales_amount.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_actual_sales), cf.formatWithSymbol(report.net_sales_amount ?: 0, customCurrencySymbol = customCurrencySymbol), deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // The paid and refunded order counts fall back to 0 when null.
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_paid_orders_qty), "${report.paid_quantity ?: 0}", deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_refunded_orders_qty), "${report.refunded_quantity ?: 0}", deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)

    }

    /**
     * Prints one three-column row per online order source, in list order, after the title and
     * heading. There is no separator or total after the rows. An empty sourceList prints only the
     * title, heading and separator.
     */
    private fun printOrderSources(printerEntity: PrinterEntity, sourceList: List<OrderSourceModel>, customCurrencySymbol: String) {
        val sn = printerEntity.sn
        val cf = CurrencyFormatter
        val widthRatios = doubleArrayOf(0.53, 0.16, 0.31)
        ReceiptPrinter.printText(StringResolver.getResourceString(R.string.print_order_source_report), vSpan = 1, wSpan = 1, align = "left", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
        ReceiptPrinter.printColumns(StringResolver.getResourceString(R.string.print_source), StringResolver.getResourceString(R.string.print_quantity), StringResolver.getResourceString(R.string.print_price), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        ReceiptPrinter.printSeparatorLine(sn, printerEntity.print_width, printerEntity.printer_brand, printerEntity.printer_mode, printerEntity)
        // A null source prints as an empty first column. A null amount is formatted as 0.
        sourceList.forEach { sourceItem ->
            ReceiptPrinter.printColumns(sourceItem.source ?: "", "${sourceItem.quantity}", cf.formatWithSymbol(sourceItem.amount ?: 0, customCurrencySymbol = customCurrencySymbol), ratio1 = widthRatios[0], ratio2 = widthRatios[1], ratio3 = widthRatios[2], deviceSn = sn, it = printerEntity)
        }
        ReceiptPrinter.printText(" ", deviceSn = sn, brand = printerEntity.printer_brand, paperType = printerEntity.printer_mode)
    }


}
