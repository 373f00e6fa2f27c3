/*
 * Describes one print request: the print models, plus the target printer's settings and shop and
 * order identifiers.
 */
package app.print

import app.printer.escpos.CommonPrintModel

/**
 * taskId, count, printMode and printerResolution may be null; every other field is required.
 */
data class PrintingDataFormat(
    val models: List<CommonPrintModel>,
    val deviceSn: String,
    val brand: String,
    val printWidth: Int,
    val connectType: String,
    val shopId: String,
    val orderId: String,
    val subOrderId: String,
    val taskId: String?,
    val count: Int?,
    val printMode: String?,
    val printerResolution: String?,
    val manuallyPaperWidthPx: Int,
)
