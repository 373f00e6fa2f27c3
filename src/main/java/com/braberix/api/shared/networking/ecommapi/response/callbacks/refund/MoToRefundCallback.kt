/*
 * Standard MoTo refund callback. Its status lookup asks the e-commerce client for the status of
 * this same refund request.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.refund

import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToRefundRequest

class MoToRefundCallback(
    val moToRefundRequest: MoToRefundRequest
) : ECommApiMoToRefundCallback(moToRefundRequest) {

    /**
     * Has to be set before getMoToTransactionStatusResult is called, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ecommApiClient: EcommApiClientInterface

    override fun getMoToTransactionStatusResult(transactionType: TransactionType) {
        Logger.info("MoToRefundCallback -> getMoToTransactionStatusResult() called")
        ecommApiClient.getTransactionStatus(transactionType, moToRefundRequest)
    }
}
