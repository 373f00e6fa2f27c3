/*
 * Holds a transaction's response text and status, which starts as in progress.
 */
package com.braberix.api.shared.networking.microservices

class TransactionStatusResponse {

    var transactionResponse: String? = null
    var transactionStatus: TransactionStatus = TransactionStatus.IN_PROGRESS
}
