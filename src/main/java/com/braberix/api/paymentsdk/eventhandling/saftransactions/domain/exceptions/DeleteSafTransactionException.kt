package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions

/**
 * Exceptions that can occur while deleting a SAF transaction.
 */
sealed class DeleteSafTransactionException {
    /** The SAF transaction could not be found in the local database. */
    data object SafTransactionNotFound : DeleteSafTransactionException()

    /** An unexpected error occurred while deleting the SAF transaction. */
    data object SafTransactionUnknownError : DeleteSafTransactionException()
}
