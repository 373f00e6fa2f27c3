/*
 * Builds a fixed sample label for test prints, taking only feed length and print width from the
 * caller.
 */
@file:JvmName("TagPrinterDataModelKt")

package com.fensaren.project_common.new_printer.model

import app.date.CurrencyFormatter

fun getTagPrintTestData(feedLength: Int, printWidth: Int): TagPrinterDataModel {
    // Every call gives the same content except orderTime, which is the current time, and the two
    // sizing values.
    return TagPrinterDataModel(
        pickUpCode = "#1001",
        dishQuantity = 1,
        dishNo = 1,
        dishName = "Test print tea",
        spec = "big/sugar/ice",
        amount = CurrencyFormatter.formatMoney(5500.toLong()),
        orderType = "Pickup",
        orderTime = System.currentTimeMillis(),
        qrCode = "0046|P001|S001,T001,B001|",
        feedLength = feedLength,
        printWidth = printWidth
    )
}
