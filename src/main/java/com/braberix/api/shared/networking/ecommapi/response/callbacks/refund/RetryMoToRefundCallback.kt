/*
 * Refund callback variant that never queries the transaction status. The status step goes to the
 * inherited genericFailure with code 0.
 */
package com.braberix.api.shared.networking.ecommapi.response.callbacks.refund

import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.request.MoToRefundRequest

class RetryMoToRefundCallback(
    val moToRefundRequest: MoToRefundRequest
) : ECommApiMoToRefundCallback(moToRefundRequest) {

    override fun getMoToTransactionStatusResult(transactionType: TransactionType) {
        Logger.info("RetryMoToRefundCallback -> genericFailure(0)")
        genericFailure(0)
    }
}
