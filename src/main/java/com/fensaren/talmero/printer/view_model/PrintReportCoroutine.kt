/*
 * Prints a report for a fixed start and end time. It first sends one log entry carrying the log
 * key, the requested count and the printer name. It then calls ReportPrinter.printReport count
 * times with the same printer, fallback name, time range, model, list and title.
 */
package com.fensaren.talmero.printer.view_model

import app.log.PrinterLog
import app.printer.template.ReportPrinter
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity

private class PrintReportCoroutine(
    private val logKey: String,
    private val fallbackPrinterName: String,
    private val startTime: Long,
    private val endTime: Long,
    private val reportModel: ReportPrintDataModel,
    private val list: List<String>,
    private val title: String
) {
    suspend fun startCoroutine(
        count: Int,
        printerName: String,
        printer: PrinterEntity,
        kitchenSetting: KitchenSetting,
    ) {
        PrinterLog.sendLog(
            logKey, "", "report", "report", count, 0, "", 0, null,
            printerName,
        )
        // If count is zero or negative, no copy prints, but the log entry above is still sent.
        repeat(count) {
            ReportPrinter.printReport(printer, fallbackPrinterName, startTime, endTime,
                reportModel, list, title)
        }
    }
}
