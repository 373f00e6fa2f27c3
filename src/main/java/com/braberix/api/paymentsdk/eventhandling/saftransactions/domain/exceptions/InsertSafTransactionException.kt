package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions

/**
 * Exceptions that can occur while storing a Store and Forward transaction.
 */
sealed class InsertSafTransactionException {
    /** The SAF transaction already exists. */
    data object SafTransactionAlreadyExists : InsertSafTransactionException()
    /** The card is expired. */
    data object ExpiredCard : InsertSafTransactionException()
    /** The card is a prepaid card. */
    data object PrepaidCard : InsertSafTransactionException()
    /** The maximum SAF amount has been exceeded. */
    data object MaximumAmountExceeded : InsertSafTransactionException()
    /** The maximum SAF amount has been exceeded for the same PAN. */
    data object MaximumAmountExceededByPan : InsertSafTransactionException()
    /** An unexpected error occurred while storing the transaction in the local database. */
    data object SafTransactionUnknownError : InsertSafTransactionException()
}
