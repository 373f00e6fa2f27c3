/*
 * Reports the outcome of forwarding stored transactions: all forwarded, some forwarded, or failed,
 * with counts of stored, corrupted and unforwarded transactions.
 */
package com.braberix.api.shared.storeandforward

sealed class ForwardingTransactionStatus {
    /**
     * Holds the reason and the counts, but no count of successes.
     */
    data class Failed(
        val forwardingTransactionErrorReason: ForwardingTransactionErrorReason,
        val corruptedTransactions: Int,
        val failedForwardedTransactions: Int,
        val totalStoredTransactions: Int
    ) : ForwardingTransactionStatus()
    /**
     * Adds the successfully forwarded count to the failure counts and the reason.
     */
    data class PartialSuccess(
        val successfullyForwardedTransaction: Int,
        val corruptedTransactions: Int,
        val failedForwardedTransactions: Int,
        val totalStoredTransactions: Int,
        val forwardingTransactionErrorReason: ForwardingTransactionErrorReason
    ) : ForwardingTransactionStatus()

    data class Success(val successfullyForwardedTransaction: Int) : ForwardingTransactionStatus()
}
