/*
 * Builds and sends a failed transaction result for any thrown error. The processed amount is
 * copied from the shared transactionData and the status message is the default key. The
 * throwable's message, normalized, becomes the transaction's error message.
 * ChipTransactionOnFailure calls this after its EMV and TSI steps.
 */
package com.braberix.api.paymentsdk.response.application.failure

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.application.TransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ProcessedAmount
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult

class GenericTransactionOnFailure : TransactionOnFailure {
    override fun execute(t: Throwable) {
        val response = ResponseDTO()
        val existingAmount = InstancesManager.transactionData.amount

        // transactionData.amount must be set or the !! throws. Unlike the Viscus path, no total
        // amount is set here.
        response.amountResponseDTO.processedAmount = ProcessedAmount.create(existingAmount!!.value())
        response.baseFinancialResponseDTO.statusMessage = generateText("TEXT_DEFAULT_ERROR_MSG")
        response.baseFinancialResponseDTO.financialStatus = FinancialStatus.FAILED

        // A null message yields an empty errorMessage.
        InstancesManager.transactionData.errorMessage = generateText(t.message ?: "")

        sendTransactionResult(response)
    }

    internal fun generateText(value: String): String {
        return value.trim().replace(" ".toRegex(), "_").replace("-".toRegex(), "_").uppercase()
    }

    /**
     * Passes a new TransactionResult as the second argument to generateTransactionResult.
     */
    internal fun sendTransactionResult(response: ResponseDTO) {
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(
                InstancesManager.transactionData.generateTransactionResult(response, TransactionResult())
            )
        )
    }
}
