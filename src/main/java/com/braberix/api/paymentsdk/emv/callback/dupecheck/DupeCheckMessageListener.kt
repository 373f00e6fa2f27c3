/*
 * Handles the answer to a duplicate-transaction prompt through the shared state in
 * InstancesManager. Approving clears the duplicate-check flag on the current operation's options
 * and queues a resend request. Cancel or timeout builds a 403 error response and writes its
 * normalized texts and financial status into the shared transaction data. It then finishes the
 * transaction with a result built from that data.
 */
package com.braberix.api.paymentsdk.emv.callback.dupecheck

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.application.ResendTransactionKey
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.dialogs.message.MessageListener
import com.braberix.api.shared.networking.crapi.model.response.ViscusErrorResponse
import com.braberix.api.shared.options.CheckDuplicatesOptions

import java.util.Locale

class DupeCheckMessageListener: MessageListener {

    override fun onApprove() {
        (InstancesManager.transactionData.currentOperation?.options as? CheckDuplicatesOptions)?.checkDuplicates = false
        ResendTransactionKey.advanceUnlessReusingOnlinePinBlock()
        // The flag and key are updated before this event is queued, so the resend sees them.
        InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ResendRequest)
    }

    override fun onCancel() {
        val response = ViscusErrorResponse()
        response.reason = "Duplicate check screen: User cancelled"
        // Both cancel and timeout use status 403; only the financial status differs.
        response.httpStatus = 403
        response.error(financialStatus = FinancialStatus.CANCELLED)
    }

    override fun onTimeout() {
        val response = ViscusErrorResponse()
        response.reason = "Duplicate check screen: Timeout"
        response.httpStatus = 403
        response.error(financialStatus = FinancialStatus.FAILED)
    }

    /**
     * Fields are written before generateTransactionResult reads responseDTO, so the result carries
     * them. A null errorGuid becomes an empty transaction ID.
     */
    private fun ViscusErrorResponse.error(financialStatus: FinancialStatus? = FinancialStatus.FAILED) {
        addErrorFieldsToMap(reason, getMessage(), financialStatus)
        val responseDTO = InstancesManager.transactionData.responseDTO
        val result = InstancesManager.transactionData.generateTransactionResult(responseDTO)
        result.eFTTransactionID = errorGuid ?: ""
        InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.TransactionFinished(result))
    }

    // Status and error texts are trimmed, spaces and dashes become underscores, then upper-cased
    private fun addErrorFieldsToMap(status: String, error: String, financialStatus: FinancialStatus? = FinancialStatus.FAILED) {
        // For example, reason "Duplicate check screen: Timeout" becomes
        // "DUPLICATE_CHECK_SCREEN:_TIMEOUT"; colons are kept.
        InstancesManager.transactionData.responseDTO.baseFinancialResponseDTO.statusMessage =
            status.trim().replace(Regex(" "), "_").replace(Regex("-"), "_").uppercase(Locale.ROOT)
        InstancesManager.transactionData.errorMessage =
            error.trim().replace(Regex(" "), "_").replace(Regex("-"), "_").uppercase(Locale.ROOT)
        // A null status falls back to FAILED.
        InstancesManager.transactionData.responseDTO.baseFinancialResponseDTO.financialStatus =
            financialStatus ?: FinancialStatus.FAILED
    }
}
