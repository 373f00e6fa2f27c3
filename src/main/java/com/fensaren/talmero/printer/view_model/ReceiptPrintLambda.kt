/*
 * Wraps a sub-order receipt print as a suspend callback over receipt setting, kitchen setting and
 * printer, and reports the result through a boolean reference that the caller creates and reads
 * later.
 */
package com.fensaren.talmero.printer.view_model

import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.export_db.entity.ReceiptSetting
import kotlin.jvm.internal.Ref

class ReceiptPrintLambda(
    private val model: PrinterBaseViewModel,
    private val orderId: String,
    private val subOrderId: String,
    private val orderList: List<Any>,
    private val flag: Ref.BooleanRef
) : suspend (ReceiptSetting, KitchenSetting, PrinterEntity) -> Unit {
    override suspend fun invoke(receiptSetting: ReceiptSetting, kitchenSetting: KitchenSetting, kitchenPrinter: PrinterEntity) {
        // Copy count and paper type come from the receipt setting, and the target address comes
        // from the printer's sn; the flag is set true after a print and false after a failure.
        PrinterBaseViewModel.printSubOrderStatic(
            model = model,
            orderId = orderId,
            subOrderId = subOrderId,
            count = receiptSetting.count,
            printType = receiptSetting.paper_type,
            kitchenSetting = kitchenSetting,
            ip = kitchenPrinter.sn,
            printer = kitchenPrinter,
            orderList = orderList,
            onPrinted = { flag.element = true },
            onFailed = { flag.element = false }
        )
    }
}
