/*
 * Reasons an operation is refused before it starts. The ones caused by bad input carry the
 * translated message and the transaction's origin, so a failed result can be sent for them.
 */
package com.braberix.api.shared.synceventhandling

import com.braberix.api.shared.options.TransactionOrigin

/**
 * Because the class is sealed, every subclass is declared here, so a when over
 * VerificationException can be exhaustive. The empty default message reaches only
 * DeviceIsNotConnectedVerification, because the objects pass fixed texts.
 */
sealed class VerificationException(message: String = "") : Exception(message) {

    /** An input failure: the translated message and the origin of the refused transaction. */
    sealed class InputVerification(val value: String, val transactionOrigin: TransactionOrigin?) : VerificationException(value)

    /**
     * Each input subclass passes its text unchanged as the exception message, so message equals
     * value, and the origin may be null.
     */
    class InvalidTransactionReferenceVerification(value: String, transactionOrigin: TransactionOrigin?) :
        InputVerification(value, transactionOrigin)

    class InvalidAmountVerification(value: String, transactionOrigin: TransactionOrigin?) :
        InputVerification(value, transactionOrigin)

    class InvalidCurrencyVerification(value: String, transactionOrigin: TransactionOrigin?) :
        InputVerification(value, transactionOrigin)

    class InvalidOriginalTransactionIDVerification(value: String, transactionOrigin: TransactionOrigin?) :
        InputVerification(value, transactionOrigin)

    /**
     * This class is grouped with the input failures, so a failed result with its message and
     * origin can be sent for it too.
     */
    class FailedNetworkVerification(value: String, transactionOrigin: TransactionOrigin?) :
        InputVerification(value, transactionOrigin)

    class InvalidMetadataCharVerification(value: String, transactionOrigin: TransactionOrigin?) :
        InputVerification(value, transactionOrigin)

    class InvalidMetadataLengthVerification(value: String, transactionOrigin: TransactionOrigin?) :
        InputVerification(value, transactionOrigin)

    class InvalidMoneyRemittanceNameVerification(value: String, transactionOrigin: TransactionOrigin?) :
        InputVerification(value, transactionOrigin)

    class InvalidMotoTokenVerification(value: String, transactionOrigin: TransactionOrigin?) :
        InputVerification(value, transactionOrigin)

    /**
     * Unlike the objects below, this class carries a message chosen by the caller, empty by
     * default, and no origin.
     */
    class DeviceIsNotConnectedVerification(message: String = "") : VerificationException(message)

    /**
     * These carry fixed messages and no origin. Each one is a single shared instance, so its stack
     * trace is the one recorded when it was first created, not where it is thrown.
     */
    object UnsupportedOperationVerification : VerificationException("Unsupported operation")

    object QueenIsNotInitializedVerification : VerificationException("Queen is not initialized")

    object TransactionCannotBeStoppedVerification : VerificationException("Transaction cannot be stopped")

    object CannotPrintingVerification : VerificationException("Cannot print")

    object NoCommandHandlerRegisteredVerification : VerificationException("No command handler registered")

    object DeviceIsBusyVerification : VerificationException("Device is busy")
}
