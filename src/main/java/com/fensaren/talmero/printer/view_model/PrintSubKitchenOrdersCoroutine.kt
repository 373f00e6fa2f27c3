/*
 * Prints sub-kitchen orders per kitchen, then a cloud print, and calls onPrinted or onNotPrinted
 * depending on which of four shared boolean refs the callbacks set.
 */
package com.fensaren.talmero.printer.view_model

import kotlin.jvm.internal.Ref

suspend fun printSubKitchenOrdersCoroutine(
    kitchens: List<String>,
    model: PrinterBaseViewModel,
    withParent: Boolean,
    parentOrderId: String,
    onPrinted: () -> Unit,
    onNotPrinted: () -> Unit,
    list: List<String>
) {
    val cancel = Ref.BooleanRef()
    val flagA = Ref.BooleanRef()
    val flagC = Ref.BooleanRef()
    val flagD = Ref.BooleanRef()
    kitchens.forEach { kitchenId ->
        model.forEachKitchenOrderByKitchenSetting(
            PrintCancelFlagSetter(cancel),
            { receiptSetting, kitchenSetting, printerEntity ->
                subElreNorLambda(model, parentOrderId, kitchenId, list, flagA, receiptSetting, kitchenSetting, printerEntity)
            },
        )
    }
    // Kitchens ["k1","k2"] join to "k1, k2"; without withParent the second argument is empty.
    if (withParent) model.initParams(parentOrderId, kitchens.joinToString()) else model.initParams(parentOrderId, "")
    model.cloudPrintOrder("kitchen", SetFlagActionC(flagC), SetFlagActionD(flagD))
    when {
        // If cancel was set, only flagC or flagD count; otherwise flagA or flagD.
        cancel.element && (flagC.element || flagD.element) -> onPrinted()
        !cancel.element && (flagA.element || flagD.element) -> onPrinted()
        else -> onNotPrinted()
    }
}
