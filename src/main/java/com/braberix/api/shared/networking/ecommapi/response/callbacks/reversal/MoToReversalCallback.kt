/*
 * Reversal callback that answers a status query by asking the e-commerce client for the status of
 * this same reversal request.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.reversal

import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToReversalRequest

class MoToReversalCallback(val moToReversalRequest: MoToReversalRequest) :
    ECommApiMoToReversalCallback(moToReversalRequest) {

    /**
     * Must be assigned before getMoToTransactionStatusResult runs, because reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ecommApiClient: EcommApiClientInterface

    override fun getMoToTransactionStatusResult(transactionType: TransactionType) {
        Logger.info("MoToReversalCallback -> getMoToTransactionStatusResult() called")
        ecommApiClient.getTransactionStatus(transactionType, moToReversalRequest)
    }
}
