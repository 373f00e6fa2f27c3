/*
 * Runs a print pass for an order: kitchen tickets for each printer name, then order context
 * loading, then a cloud receipt, with each outcome stored in a boolean reference that later picks
 * onPrinted or onFailed.
 */
package com.fensaren.talmero.printer.view_model

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ProcessPrintersLambda(
    private val printerNames: List<String>,
    private val model: PrinterBaseViewModel,
    private val isOnline: Boolean,
    private val orderId: String,
    private val onPrinted: () -> Unit,
    private val onFailed: () -> Unit,
    private val orderList: List<Any>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flag = Ref.BooleanRef()
        val flag2 = Ref.BooleanRef()
        for (name in printerNames) {
            // When kitchen tickets fail, ReceiptPrintLambda prints a receipt using the current
            // name as the sub-order id and stores its result in flag2.
            PrinterBaseViewModel.printKitchenTicketsStatic(
                model = model,
                onPrinted = { flag.element = true },
                onFailed = ReceiptPrintLambda(model, orderId, name, orderList, flag2)
            )
        }
        if (isOnline) {
            // Online mode needs a non-empty printerNames, because first() throws
            // NoSuchElementException on an empty list.
            PrinterBaseViewModel.loadOrderContextStatic(model, orderId, printerNames.first())
        } else {
            PrinterBaseViewModel.loadOrderContextStatic(model, orderId, "")
        }
        val flag3 = Ref.BooleanRef()
        val flag4 = Ref.BooleanRef()
        PrinterBaseViewModel.printCloudReceiptStatic(
            model = model,
            kitchenSetting = "kitchen",
            onPrinted = { flag3.element = true },
            onFailed = { flag4.element = true }
        )
        // Pick the success or failure callback from the collected print results
        val printed = flag.element
        // For example, printed tickets with a failed cloud receipt still call onPrinted, and so do
        // unprinted tickets whose fallback receipt printed.
        if (printed && (flag3.element || flag4.element)) {
            onPrinted.invoke()
        } else if (!printed && (flag2.element || flag4.element)) {
            onPrinted.invoke()
        } else {
            onFailed.invoke()
        }
    }
}
