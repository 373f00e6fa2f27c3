/*
 * Wraps the synchronous command bus so that no VerificationException escapes to callers. A caught
 * exception is logged and turned into a not-started result or false. For input-related failures, a
 * failed transaction result is also sent through EventHandler's end of transaction, together with
 * the device supplied at that moment. Two overloads exist: a plain SyncCommand yields a Boolean,
 * while an OperationInitializerCommand yields the handler's OperationStartResult.
 */
package com.braberix.api.operationinitializer.operationinitializer


import com.braberix.api.operationinitializer.commands.OperationInitializerCommand
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.synceventhandling.SyncCommand
import com.braberix.api.shared.synceventhandling.SyncCommandBus
import com.braberix.api.shared.synceventhandling.VerificationException

/**
 * deviceSupplier is read only on failure, to attach the current device to the failed result.
 */
internal class OperationInitializerCommandDecorator(
    private val sdkCommandBus: SyncCommandBus,
    private val deviceSupplier: () -> Device
) {

    private fun handlingException(e: VerificationException): OperationStartResult {
        // Failures about bad input (reference, amount, original ID, network, metadata, remittance
        // name, currency, MoTo token) are reported to the listener as a failed transaction. State
        // failures such as a busy or unconnected device, an unsupported operation or a missing
        // handler produce only the not-started result.
        when (e) {
            is VerificationException.InvalidTransactionReferenceVerification -> {
                sendTransactionResult(e.value, e.transactionOrigin)
            }
            is VerificationException.InvalidAmountVerification -> {
                sendTransactionResult(e.value, e.transactionOrigin)
            }
            is VerificationException.InvalidOriginalTransactionIDVerification -> {
                sendTransactionResult(e.value, e.transactionOrigin)
            }
            is VerificationException.UnsupportedOperationVerification -> {
                // nothing to do
            }
            is VerificationException.QueenIsNotInitializedVerification -> {
                // nothing to do
            }
            is VerificationException.FailedNetworkVerification -> {
                sendTransactionResult(e.value, e.transactionOrigin)
            }
            is VerificationException.DeviceIsNotConnectedVerification -> {
                // nothing to do
            }
            is VerificationException.TransactionCannotBeStoppedVerification -> {
                // nothing to do
            }
            is VerificationException.InvalidMetadataCharVerification -> {
                sendTransactionResult(e.value, e.transactionOrigin)
            }
            is VerificationException.InvalidMetadataLengthVerification -> {
                sendTransactionResult(e.value, e.transactionOrigin)
            }
            is VerificationException.InvalidMoneyRemittanceNameVerification -> {
                sendTransactionResult(e.value, e.transactionOrigin)
            }
            is VerificationException.CannotPrintingVerification -> {
                // nothing to do
            }
            is VerificationException.InvalidCurrencyVerification -> {
                sendTransactionResult(e.value, e.transactionOrigin)
            }
            is VerificationException.NoCommandHandlerRegisteredVerification -> {
                // nothing to do
            }
            is VerificationException.DeviceIsBusyVerification -> {
                // nothing to do
            }
            is VerificationException.InvalidMotoTokenVerification -> {
                sendTransactionResult(e.value, e.transactionOrigin)
            }
        }

        // Returned for every branch, whether or not a failed result was sent.
        return OperationStartResult(operationStarted = false)
    }

    /**
     * The origin may be null and is copied onto the result as is.
     */
    private fun sendTransactionResult(value: String, transactionOrigin: TransactionOrigin?) {
        val failReason = TransactionResultFactory.failedTransactionResultWithErrorMessage(value).apply {
            this.transactionOrigin = transactionOrigin
        }
        // The supplier is invoked here, so the device reflects the state at failure time.
        EventHandler.instance.endOfTransaction(failReason, deviceSupplier.invoke())
    }

    // for all commands that are synchronized
    fun executeOnBus(command: SyncCommand): Boolean {
        return try {
            // The handler's return value is discarded; only the absence of a VerificationException
            // matters. Other exception types are not caught and propagate.
            sdkCommandBus.handleEvent(command)
            true
        } catch (e: VerificationException) {
            Logger.error("OperationInitializerCommandDecorator: Error while executing command: ${command.javaClass.simpleName}, exception type: ${e.javaClass.simpleName}, message: ${e.message}")
            // Called for its side effect of notifying the listener; the OperationStartResult it
            // returns is ignored.
            handlingException(e)
            // False means the command was rejected by verification.
            false
        }
    }

    fun executeOnBus(command: OperationInitializerCommand): OperationStartResult {
        return try {
            // The handler's result is passed back unchanged, including its transaction reference.
            val result = sdkCommandBus.handleEvent(command)
            Logger.info("OperationInitializerCommandDecorator: Successfully executed command: ${command.javaClass.simpleName}, transactionReference: ${result.transactionReference}")
            result
        } catch (e: VerificationException) {
            // No result exists on failure, so the reference is read from the command itself for
            // the log.
            Logger.error("OperationInitializerCommandDecorator: Error while executing command: ${command.javaClass.simpleName}, exception type: ${e.javaClass.simpleName}, message: ${e.message}, transactionReference: ${command.transactionReference()}")
            // Yields OperationStartResult with transactionWasStarted set to false.
            handlingException(e)
        }
    }
}
