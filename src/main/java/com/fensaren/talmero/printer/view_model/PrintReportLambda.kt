/*
 * Wraps a report print request as a suspend callback taking copy count, address, printer and
 * kitchen setting: it records one print job for the whole request, then prints the report body on
 * the given printer once per copy.
 */
package com.fensaren.talmero.printer.view_model

import app.print.report.ReportPrinter
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity
import printjob.PrintJobClient

class PrintReportLambda(
    private val shopId: String,
    private val title: String,
    private val timeStart: Long,
    private val timeEnd: Long,
    private val report: ReportPrintDataModel,
    private val items: List<Any>,
    private val tag: String
) : suspend (Int, String, PrinterEntity, KitchenSetting) -> Unit {
    override suspend fun invoke(copies: Int, ip: String, kitchenPrinter: PrinterEntity, kitchenSetting: KitchenSetting) {
        // The job is logged once with receiptCount set to copies, so three copies give one job
        // with count 3, not three jobs; with copies 0 the job is still logged and nothing prints.
        PrintJobClient.enqueuePrintJob(
            shopId = shopId,
            orderId = "",
            contentType = "report",
            receiptType = "report",
            receiptCount = copies,
            billId = "",
            billType = 0,
            ip = ip
        )
        // One report print per requested copy
        repeat(copies) {
            ReportPrinter.printReportItems(
                printer = kitchenPrinter,
                title = title,
                timeStart = timeStart,
                timeEnd = timeEnd,
                report = report,
                items = items,
                tag = tag
            )
        }
    }
}
