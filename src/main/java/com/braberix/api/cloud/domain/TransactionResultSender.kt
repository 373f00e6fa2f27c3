/*
 * Suspending sender that delivers a TransactionResult with retries and returns a Boolean outcome.
 */
package com.braberix.api.cloud.domain

import com.braberix.api.shared.TransactionResult

interface TransactionResultSender {
    suspend fun sendTransactionResultWithRetries(transactionResult: TransactionResult): Boolean
}
