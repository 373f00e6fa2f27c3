/*
 * Turns printer success and failure callbacks into factory-built transaction results and routes
 * them through one dispatch method. A result is acted on only when the current transaction is a
 * printReceipt operation. In that case the transaction is finished, the result is sent in the
 * background and all SDK listeners are unregistered. If another operation is current, nothing
 * happens; if none is, that fact is logged.
 */
package com.braberix.api.cloud.application

import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.SdkEventsRegister
import com.braberix.api.cloud.domain.TransactionResultSender
import com.braberix.api.shared.Events
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PrintError
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.operations.Operations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrintEventsDispatcher(
    private val currentTransactionHandler: CurrentTransactionHandler,
    private val sdkEventsRegister: SdkEventsRegister,
    private val coroutineScope: CoroutineScope,
    private val transactionResultSender: TransactionResultSender
) : Events.PrinterEvents {
    internal fun dispatchTransactionResult(result: TransactionResult) {
        Logger.info("CLOUD - endOfTransaction trx: ${result.transactionID}")
        Logger.info("CLOUD - endOfTransaction: $result")
        // If a non-printReceipt transaction is current, the result is neither sent nor logged as
        // missing.
        currentTransactionHandler.get()?.let {
            if (it.operation == Operations.printReceipt) {
                // The transaction is finished before the send is launched, and listeners are
                // unregistered without waiting for the send.
                currentTransactionHandler.finishTransaction()
                coroutineScope.launch {
                    transactionResultSender.sendTransactionResultWithRetries(result)
                }
                sdkEventsRegister.unregisterAllListener()
            }
        } ?: kotlin.run { Logger.info("CLOUD - endOfTransaction: no transaction in progress") }
    }

    override fun printError(error: PrintError) {
        Logger.info("CLOUD - printError: $error")
        // A print error still produces a result, so the printReceipt transaction is closed either
        // way.
        val transactionResult = TransactionResultFactory.failedTransactionResultPrinterErrorMessage()
        dispatchTransactionResult(transactionResult)
    }

    override fun printSuccess() {
        Logger.info("CLOUD - printSuccess")
        dispatchTransactionResult(TransactionResultFactory.printerSuccessTransactionResult())
    }
}
