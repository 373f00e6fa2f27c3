/*
 * Handles a completed magstripe response by branching on its action code. A partially approved
 * response is raised again as a PartialApprovalResponseEvent, which its own listener handles. Any
 * other code marks the shared transaction data with a success response and then publishes the
 * finished transaction result.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.ActionCode
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Logger

class MagstripeTransactionCompletedUseCase : AsyncEventListener<ResponseEvent.MagstripeTransactionCompletedEvent> {
    /**
     * Builds the result from InstancesManager.transactionData as it stands when called, so the
     * success response set just before is already in place.
     */
    internal fun sendTransactionResult(responseDTO: ResponseDTO) {
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(InstancesManager.transactionData.generateTransactionResult(responseDTO)))
    }

    override suspend fun execute(eventPayload: ResponseEvent.MagstripeTransactionCompletedEvent) {
        Logger.info("*** Magstripe Transaction Completed Use Case ***")
        val actionCode = eventPayload.responseDTO.actionCode
        Logger.info("ActionCode: $actionCode")
        // Only PARTIALLY_APPROVED is diverted. Every other action code takes the else branch and
        // gets the same success-response mark before the result is published.
        if (actionCode == ActionCode.PARTIALLY_APPROVED) {
            InstancesManager.asyncEventHandler.handleEvent(
                ResponseEvent.PartialApprovalResponseEvent(eventPayload.responseDTO))
        }
        else {
            InstancesManager.transactionData.successResponse = "1"
            sendTransactionResult(eventPayload.responseDTO)
        }
    }
}
