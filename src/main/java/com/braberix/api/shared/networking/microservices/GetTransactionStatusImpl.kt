/*
 * Looks up a transaction's status through the microservices API and never returns null to callers.
 * Any non-success response is logged and replaced by a status-not-available result.
 */
package com.braberix.api.shared.networking.microservices

import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.networking.crapi.NetworkResponse

class GetTransactionStatusImpl(
    private val microServicesLayer: MicroservicesInterface,
) : GetTransactionStatus {
    override suspend fun getSingleTransactionStatus(transactionReference: String): TransactionResult =
        getTransactionStatusRequest(transactionReference)
            ?: TransactionResultFactory.transactionStatusNotAvailable()

    /**
     * Returns the decoded body on success. Every other NetworkResponse case is logged with the
     * reference and turned into null.
     */
    internal suspend fun getTransactionStatusRequest(transactionReference: String): TransactionResult? =
        when (val txnStatus = microServicesLayer.getTransactionResult(transactionReference)) {
            is NetworkResponse.Success -> {
                txnStatus.body
            }
            else -> {
                Logger.error("Error getting transaction status: $txnStatus, transactionReference = $transactionReference")
                null
            }
        }
}
