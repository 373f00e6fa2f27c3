/*
 * Builds a tokenize request by running the shared base, financial and card-involved steps on it.
 * It then adds EMV data, track 2 data and, when the current operation has internal options, their
 * transaction reference.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.networking.crapi.model.TokenizeRequest
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.options.InternalOptions

object TokenizeRequestFactory {

    @JvmStatic
    fun createTokenizeRequest(transactionData: TransactionData) = TokenizeRequest().apply {
            prepare(this, transactionData)
            emvData = transactionData.cardDetails?.generateEmvData()
            track2Data = transactionData.cardDetails?.track2Data
            (InstancesManager.transactionData.currentOperation?.options)?.let { options ->
                if (options is InternalOptions) {
                    // Read from the shared transaction data's current operation, not from the
                    // transactionData argument.
                    transactionReference = options.transactionReference
                }
            }
        }

    @JvmStatic
    private fun prepare(
        baseRequest: TokenizeRequest,
        transactionData: TransactionData,
        operation: BaseOperation? = null
    ) {
        // With the default null operation, the base step adds no metadata custom fields.
        SharedRequestFactory.prepareBaseRequest(baseRequest, operation)
        SharedRequestFactory.prepareFinancialRequest(baseRequest, transactionData)
        SharedRequestFactory.prepareCardInvolvedRequest(baseRequest, transactionData)
    }
}
