/*
 * Builds a Runnable that reports print success to a PrinterEvents delegate.
 */
package com.braberix.api.shared

class PrintSuccessRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.PrinterEvents).printSuccess()
    }
}
