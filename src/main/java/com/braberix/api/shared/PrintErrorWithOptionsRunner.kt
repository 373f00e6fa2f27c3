/*
 * Holds a print error with its options and builds a Runnable that hands both to a
 * PrinterEventsWithOptions delegate.
 */
package com.braberix.api.shared

import com.braberix.api.shared.options.Options

class PrintErrorWithOptionsRunner(private val error: PrintError, val options: Options)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        ((delegate as Events.PrinterEventsWithOptions).printError(error, options))
    }
}
