/*
 * Handles a Viscus error during a forced reversal. It logs the code, sets two flags on the shared
 * transactionData and finishes the transaction with the ResponseDTO given at construction. The raw
 * error bytes are ignored.
 */
package com.braberix.api.paymentsdk.response.application.failure

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.application.ErrorFromViscus
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.Logger

class ForcedReversalOperationErrorFromViscus(
    private val responseDTO: ResponseDTO
) : ErrorFromViscus {

    override fun execute(response: ByteArray?, errorCode: Int) {
        Logger.info("ForcedReversalResponseCallbackCr -> Error: $errorCode")

        // Both flags are written before generateTransactionResult runs on the same shared
        // transactionData, so they are in place when the finished event is built.
        InstancesManager.transactionData.successResponse = "1"
        InstancesManager.transactionData.signatureRequired = "0"
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(
                InstancesManager.transactionData.generateTransactionResult(responseDTO)
            )
        )
    }
}
