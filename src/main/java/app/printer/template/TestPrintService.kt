/*
 * Prints a fixed sample receipt to one device, for checking a printer's setup. printTest moves to
 * the IO dispatcher and takes the lock that AssemblePrinterService keeps for the device. While
 * holding it, it prints a title, table, type and remark lines, column headings, the sample dishes
 * from TestOrderData through ReceiptItemPrinter, totals, order details, and finally feedAndFlush.
 * All amounts and texts apart from the resource strings are literals, and printTest returns
 * whatever the locked block returns.
 */
package app.printer.template

import com.fensaren.export_db.entity.PrinterEntity
import com.fensaren.module_data.R

import app.date.CurrencyFormatter
import app.date.StringResolver
import app.bluetooth.AssemblePrinterService
import app.testdata.TestOrderData
import app.print.report.ReceiptPrinter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.concurrent.withLock

object TestPrintService {

    /**
     * 打印测试小票
     */
    suspend fun printTest(deviceSn: String, printerEntity: PrinterEntity, customCurrencySymbol: String) = withContext(Dispatchers.IO) {
        // The lock stays held across every row and the final feedAndFlush. Any other job that
        // takes the same device lock cannot print between these lines. Because this runs on
        // Dispatchers.IO, the blocking wait does not happen on the caller's thread.
        val lock = AssemblePrinterService.getDeviceLock(deviceSn)
        lock.withLock {
            // The same sample amount is shown as both the product amount and the total amount.
            val totalAmount = 123456789L
            // The test title goes in the middle column of an item row, and the two outer columns
            // stay empty.
            ReceiptPrinter.printItemRow("", StringResolver.getResourceString(R.string.print_test), "", deviceSn, printerEntity, true)
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_table) + ":" + "12C", "# 0001", deviceSn = deviceSn, it = printerEntity)
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_type), StringResolver.getResourceString(R.string.print_dine_in), deviceSn = deviceSn, it = printerEntity)
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_remark), "Not spicy", deviceSn = deviceSn, it = printerEntity)
            // Each separator takes the width, brand and mode from the entity as separate
            // arguments, and also receives the entity itself.
            ReceiptPrinter.printSeparatorLine(deviceSn, printerEntity.print_width,
                printerEntity.printer_brand,
                printerEntity.printer_mode, it = printerEntity
            )
            // The heading row's three columns (name, quantity, subtotal) match the three columns
            // printDish fills for each dish.
            ReceiptPrinter.printItemRow(StringResolver.getResourceString(R.string.print_name), StringResolver.getResourceString(R.string.print_num), StringResolver.getResourceString(R.string.print_sub_total), deviceSn, printerEntity)
            ReceiptPrinter.printSeparatorLine(deviceSn, printerEntity.print_width, printerEntity.printer_brand,
                printerEntity.printer_mode, it = printerEntity)
            // This uses printDishes' defaults: canceled dishes are left out, and remarks and
            // discounts are printed.
            ReceiptItemPrinter.printDishes(
                dishes = TestOrderData.testDishItems,
                deviceSn = deviceSn,
                printerEntity = printerEntity,
                customCurrencySymbol = customCurrencySymbol,
            )
            ReceiptPrinter.printSeparatorLine(deviceSn, printerEntity.print_width, printerEntity.printer_brand,
                printerEntity.printer_mode, it = printerEntity)
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.product_amount), CurrencyFormatter.formatWithSymbol(totalAmount, customCurrencySymbol = customCurrencySymbol), deviceSn = deviceSn, it = printerEntity)
            // The tax is a fixed 200, formatted with the same custom currency symbol as the other
            // amounts.
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_tax), CurrencyFormatter.formatWithSymbol(200L, customCurrencySymbol = customCurrencySymbol), deviceSn = deviceSn, it = printerEntity)
            ReceiptPrinter.printLeftRight("   " + StringResolver.getResourceString(R.string.print_total_amount), CurrencyFormatter.formatWithSymbol(totalAmount, customCurrencySymbol = customCurrencySymbol), deviceSn = deviceSn, it = printerEntity)
            ReceiptPrinter.printSeparatorLine(deviceSn, printerEntity.print_width, printerEntity.printer_brand,
                printerEntity.printer_mode, it = printerEntity)
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_order_id), "3243543546", false, deviceSn = deviceSn, it = printerEntity)
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_source), "Waitier:Rick", false, deviceSn = deviceSn, it = printerEntity)
            ReceiptPrinter.printLeftRight(StringResolver.getResourceString(R.string.print_order_time), "12-22  22:22", deviceSn = deviceSn, it = printerEntity)
            // feedAndFlush is the last call inside the lock, so it runs before any other job can
            // take the device. A null brand falls back to "universal" and a null mode to "text".
            ReceiptPrinter.feedAndFlush(
                deviceSn,
                printerEntity.printer_brand ?: "universal",
                printerEntity.printer_mode ?: "text",
            )
        }
    }
}
