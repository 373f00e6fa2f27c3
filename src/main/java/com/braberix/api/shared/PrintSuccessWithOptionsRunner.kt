/*
 * Keeps print options and builds a Runnable that reports print success with them to a
 * PrinterEventsWithOptions delegate.
 */
package com.braberix.api.shared

import com.braberix.api.shared.options.Options

class PrintSuccessWithOptionsRunner(val options: Options) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        ((delegate as Events.PrinterEventsWithOptions).printSuccess(options))
    }
}
