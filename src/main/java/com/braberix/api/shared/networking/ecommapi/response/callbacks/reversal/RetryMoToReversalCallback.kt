/*
 * Reversal callback for a retry: where the plain callback queries the transaction status, this one
 * fails at once through genericFailure(0) without contacting the client.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.reversal

import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.request.MoToReversalRequest

class RetryMoToReversalCallback(val moToReversalRequest: MoToReversalRequest) :
    ECommApiMoToReversalCallback(moToReversalRequest) {

    override fun getMoToTransactionStatusResult(transactionType: TransactionType) {
        Logger.info("RetryMoToReversalCallback -> genericFailure(0)")
        genericFailure(0)
    }
}
