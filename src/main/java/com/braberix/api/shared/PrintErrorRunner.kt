/*
 * Builds a Runnable that reports the stored print error to a PrinterEvents delegate when run.
 */
package com.braberix.api.shared

class PrintErrorRunner(private val error: PrintError)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.PrinterEvents).printError(error)
    }
}
