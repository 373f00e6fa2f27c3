package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions

/**
 * Exceptions that can occur while updating SAF transactions.
 */
sealed class UpdateSafTransactionExceptions {
    /** The SAF transaction could not be found in the local database. */
    data object SafTransactionNotFound : UpdateSafTransactionExceptions()

    /** An unexpected error occurred while updating the SAF transaction. */
    data object UpdateSafTransactionFailed : UpdateSafTransactionExceptions()
}
