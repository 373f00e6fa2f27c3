/*
 * Routes a chip refund response to the next chip step by posting a new event on the shared async
 * handler, carrying the same response DTO forward. It keeps no state and returns nothing; the
 * follow-up listener does the work.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Logger

internal class ChipRefundResponseAsyncEventListener :
    AsyncEventListener<ResponseEvent.ChipRefundResponseEvent> {

    override suspend fun execute(eventPayload: ResponseEvent.ChipRefundResponseEvent) {
        Logger.info("*** Chip Refund Response Use Case ***")
        val offlineTransaction = eventPayload.responseDTO.offlineTransaction
        Logger.info("Offline Transaction: $offlineTransaction")
        // Only an explicit false leads to the second AC step. True, and any other value the field
        // may hold, takes the completion path instead.
        if (offlineTransaction == false) {
            InstancesManager.asyncEventHandler.handleEvent(
                ResponseEvent.PerformSecondAcResponseEvent(
                    eventPayload.responseDTO
                )
            )
        } else {
            InstancesManager.asyncEventHandler.handleEvent(
                ResponseEvent.ChipTransactionCompleteResponseEvent(
                    eventPayload.responseDTO
                )
            )
        }
    }
}
