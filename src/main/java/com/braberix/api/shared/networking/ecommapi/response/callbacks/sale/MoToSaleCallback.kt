/*
 * Sale callback that uses the e-commerce client to query the transaction status, to handle partial
 * approvals and to resend the sale.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.sale

import com.braberix.api.shared.Logger
import com.braberix.api.shared.Startup
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToSaleRequest

class MoToSaleCallback(val moToSaleRequest: MoToSaleRequest) :
    ECommApiMoToSaleCallback(moToSaleRequest) {

    /**
     * Must be assigned before any override here runs, since each one reads it.
     */
    lateinit var ecommApiClient: EcommApiClientInterface

    override fun getMoToTransactionStatusResult(transactionType: TransactionType) {
        Logger.info("MoToSaleCallback -> getMoToTransactionStatusResult() called")
        ecommApiClient.getTransactionStatus(transactionType, moToSaleRequest)
    }

    /**
     * Hands partial approvals to the client instead of taking the default end-of-transaction path.
     */
    override fun handlePartialApproval(result: TransactionResult) {
        ecommApiClient.handlePartialApproval(result)
    }

    override fun resendWithDuplicateCheckDisabled() {
        Logger.info("MoToSaleCallback -> resendWithDuplicateCheckDisabled: resending with duplicationCheck=Disabled")
        // Changes the shared request object itself, so the flag stays disabled for any later use
        // of this request.
        moToSaleRequest.duplicationCheck = Startup.Disabled
        ecommApiClient.sale(moToSaleRequest)
    }
}
