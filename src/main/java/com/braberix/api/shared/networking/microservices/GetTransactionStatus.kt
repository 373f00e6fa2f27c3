/*
 * Contract for fetching one transaction's result by its reference string.
 */
package com.braberix.api.shared.networking.microservices

import com.braberix.api.shared.TransactionResult

interface GetTransactionStatus {
    suspend fun getSingleTransactionStatus(transactionReference: String): TransactionResult
}
