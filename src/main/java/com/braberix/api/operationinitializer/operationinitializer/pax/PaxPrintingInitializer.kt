/*
 * Handles a print command on PAX terminals. It builds a print operation from the receipt and from
 * the options converted to their internal form, asks the payment engine whether printing is
 * allowed, and only then prints. The check has to come first, because a failed check throws and
 * the receipt is never sent to the printer.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax

import com.braberix.api.operationinitializer.commands.PrintingOperationInitializer
import com.braberix.api.paymentsdk.PaymentEngine
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.operations.PrintOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException

class PaxPrintingInitializer(private val paymentEngine: PaymentEngine) :
    SyncCommandHandler<PrintingOperationInitializer> {

    override fun invoke(eventPayload: PrintingOperationInitializer): OperationStartResult {

        val printOptions = InternalOptionsFactory.createInternalOptions(eventPayload.options)
        val printOperation = PrintOperation(eventPayload.receipt, printOptions)

        if (!paymentEngine.isAuthorisedAndUpdated(printOperation)) {
            throw VerificationException.CannotPrintingVerification
        }

        paymentEngine.printReceipt(printOperation)

        return OperationStartResult(true, "", "")
    }
}
