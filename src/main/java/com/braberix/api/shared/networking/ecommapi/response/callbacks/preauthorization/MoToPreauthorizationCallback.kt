/*
 * Standard MoTo preauthorization callback. Its status lookup asks the e-commerce client for the
 * status of the same preauthorization request.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.preauthorization

import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.ecommapi.request.MoToPreauthorizationRequest

class MoToPreauthorizationCallback(
    val moToPreauthRequest: MoToPreauthorizationRequest
) : ECommApiMoToPreauthorizationCallback(moToPreauthRequest) {

    /**
     * Must be assigned before getMoToTransactionStatusResult runs; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ecommApiClient: EcommApiClientInterface

    override fun getMoToTransactionStatusResult(transactionType: TransactionType) {
        Logger.info("MoToPreauthorizationCallback -> getMoToTransactionStatusResult() called")
        ecommApiClient.getTransactionStatus(transactionType, moToPreauthRequest)
    }
}
