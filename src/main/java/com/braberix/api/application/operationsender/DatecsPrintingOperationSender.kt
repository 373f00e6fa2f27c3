/*
 * Reports every print request as unsupported through the shared EventHandler and always returns
 * false.
 */
package com.braberix.api.application.operationsender

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.PrintError
import com.braberix.api.shared.operations.PrintOperation

class DatecsPrintingOperationSender(
    private val eventHandler: EventHandler = EventHandler.instance
) : PrintingOperationSender {
    
    override fun print(operation: PrintOperation): Boolean {
        // The operation's options travel with the NotSupported error.
        eventHandler.printError(
            PrintError.NotSupported,
            operation.options
        )
        return false
    }
}
