/*
 * Sends one order to a printer by handing the view model's shop id, order fields, printer, count
 * and kitchen setting to its printer repository's queryPrintContent. onPrinted is wrapped in
 * PrintOrderCallback, which adapts it to a callback that takes a String.
 */
package com.fensaren.talmero.printer.view_model

import app.printer4.RandomIdGenerator
import com.fensaren.export_db.entity.KitchenSetting
import com.fensaren.export_db.entity.PrinterEntity

private class LocalPrintOrderCoroutine(
    private val viewModel: PrinterBaseViewModel,
    private val orderId: String,
    private val orderNo: String,
    private val note: String,
    private val flag: Boolean,
    private val items: List<String>,
    private val onPrinted: () -> Unit
) {
    suspend fun startCoroutine(
        count: Int,
        requestId: String,
        printer: PrinterEntity,
        kitchenSetting: KitchenSetting,
    ) {
        // Each call draws its own print id rather than reusing one.
        val printId = RandomIdGenerator.randomId()
        viewModel.printerRepository.queryPrintContent(
            viewModel.shopId, orderId, null,
            orderNo, null, note,
            printer, count, kitchenSetting,
            flag, items, PrintOrderCallback(onPrinted),
            printId
        )
    }
}
