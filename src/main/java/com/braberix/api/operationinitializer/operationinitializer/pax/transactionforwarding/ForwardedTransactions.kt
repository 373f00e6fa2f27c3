/*
 * Tallies one forwarding run's outcomes: successes, corrupted records and failures.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding

data class ForwardedTransactions(
    val successfullyForwardedTransactions: Int,
    val corruptedTransactions: Int,
    val failedForwardedTransactions: Int
)
