package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions

/**
 * Exceptions that can occur while retrieving SAF transactions.
 */
sealed class FindSafTransactionException {
    /** The SAF transaction could not be found in the local database. */
    data object SafTransactionNotFound : FindSafTransactionException()

    /** An unexpected error occurred while querying SAF transactions. */
    data object SafTransactionUnknownError : FindSafTransactionException()
}
