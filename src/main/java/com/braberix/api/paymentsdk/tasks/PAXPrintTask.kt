/*
 * Prints a receipt bitmap on a PAX terminal's built-in printer. The printer reports 0 when the job
 * printed and 1 while it is busy; any other status, or a printer exception, is a printer problem.
 */
package com.braberix.api.paymentsdk.tasks

import android.graphics.Bitmap
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PrintError
import com.braberix.api.shared.operations.PrintOperation
import com.pax.dal.IPrinter

internal class PAXPrintTask(private val printer: IPrinter, printOperation: PrintOperation) : PrintTask(printOperation) {

    override fun printBitmap(bitmap: Bitmap): PrintError = try {
        printer.init()
        printer.printBitmap(bitmap)
        when (val status = printer.start()) {
            0 -> PrintError.None
            1 -> PrintError.Busy
            else -> {
                Logger.error("PAX printer status $status")
                PrintError.PrinterHasProblems
            }
        }
    } catch (e: Exception) {
        Logger.error("PAX printer failed: ${e.message}")
        PrintError.PrinterHasProblems
    }
}
