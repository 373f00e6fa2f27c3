/*
 * Prints a receipt for a cloud request through the Hapi delegate. If printing fails, it ends the
 * transaction on device with a failed result that carries the default error message key and the
 * customer reference, so listeners still get a closing event. The print result is returned either
 * way.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.TransactionResultFactory

class PrintReceiptCloudOperationCommand(
        private val receipt: String,
        private val customerReference: String,
        private val eventHandler: EventHandler,
        private val delegate: Hapi,
        private val device: Device
) : CloudOperationCommand {
    override fun execute(): Boolean {
        val printReceipt = delegate.printReceipt(receipt)
        if (!printReceipt) eventHandler.endOfTransaction(TransactionResultFactory.failedTransactionResultWithErrorMessageAndCustomerReference("TEXT_DEFAULT_ERROR_MSG", customerReference), device)
        return printReceipt
    }
}
