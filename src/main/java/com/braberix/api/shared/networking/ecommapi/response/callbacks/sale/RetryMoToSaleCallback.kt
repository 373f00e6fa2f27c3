/*
 * Sale callback for a retry, which skips the status query and fails at once through
 * genericFailure(0); partial approvals keep the default handling.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.sale

import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.request.MoToSaleRequest

class RetryMoToSaleCallback(val moToSaleRequest: MoToSaleRequest) :
    ECommApiMoToSaleCallback(moToSaleRequest) {

    override fun getMoToTransactionStatusResult(transactionType: TransactionType) {
        Logger.info("RetryMoToSaleCallback -> genericFailure(0)")
        genericFailure(0)
    }
}
