/*
 * Contract for sending a print operation, which reports through a Boolean whether it was handled.
 */
package com.braberix.api.application.operationsender

import com.braberix.api.shared.operations.PrintOperation

interface PrintingOperationSender {
    fun print(operation: PrintOperation): Boolean
}
