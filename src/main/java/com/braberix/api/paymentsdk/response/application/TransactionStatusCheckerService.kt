/*
 * Looks up a transaction's status by reference and unique message id through the lost-response
 * retriever, bounded by the maximum transaction time in seconds. It then routes the outcome: a
 * success body goes to HandleSuccessfulResponse, and an error's exception goes to the configured
 * TransactionStatusServiceError.
 */
package com.braberix.api.paymentsdk.response.application

import com.braberix.api.paymentsdk.response.domain.TransactionStatusServiceError
import com.braberix.api.shared.Result
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.LostServerResponseRetriever

class TransactionStatusCheckerService<T>(
    private val lostServerResponseRetriever: LostServerResponseRetriever<T>,
    private val handleSuccessfulResponse: HandleSuccessfulResponse<T>,
    private val transactionStatusServiceError: TransactionStatusServiceError
) {

    suspend fun checkTransactionStatusService(transactionReference: String, uniqueMessageId: String) {
        val transactionStatus = lostServerResponseRetriever.getRetryAdvancedTransactionStatusByUniqueMessageIdAndTxnReference(
            transactionReference,
            uniqueMessageId,
            HostDefaults.MAXIMUM_TRANSACTION_TIME_SECONDS.toLong()
        )
        // Both Result cases are covered, so exactly one of the two handlers runs per call.
        when (transactionStatus) {
            is Result.Success -> {
                handleSuccessfulResponse.execute(transactionStatus.data!!)
            }
            is Result.Error -> {
                transactionStatusServiceError.handle(transactionStatus.exception)
            }
        }
    }
}
