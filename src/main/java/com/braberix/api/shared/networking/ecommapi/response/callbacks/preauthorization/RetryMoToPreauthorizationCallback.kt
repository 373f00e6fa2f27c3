/*
 * Variant of the preauthorization callback that never queries the transaction status. It sends the
 * status step to the inherited genericFailure with code 0 instead.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.preauthorization

import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.request.MoToPreauthorizationRequest

class RetryMoToPreauthorizationCallback(
    val moToPreauthorizationRequest: MoToPreauthorizationRequest
) : ECommApiMoToPreauthorizationCallback(moToPreauthorizationRequest) {

    override fun getMoToTransactionStatusResult(transactionType: TransactionType) {
        Logger.info("RetryMoToPreauthorizationCallback -> genericFailure(0)")
        genericFailure(0)
    }
}
