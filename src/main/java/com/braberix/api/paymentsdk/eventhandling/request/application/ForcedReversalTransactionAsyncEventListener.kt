/*
 * Turns a forced-reversal event into a processing event. It builds a reversal request from the
 * current transaction data and the partially approved amount. The request is linked to the
 * response being reversed through that response's transaction ID and a message reason code. A
 * forced-reversal response component built from the same data is passed to forcedReversalEvents.
 * Only then is the processing event raised, carrying the request together with the original
 * response and message type.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.ReversalRequestFactory
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.eventhanding.forcedReversalEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.response.infrastructure.di.ForcedReversalResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.TerminalType
import com.pax.dal.IPed

/**
 * Builds the forced reversal request for a response and hands it over for processing
 */
class ForcedReversalTransactionAsyncEventListener internal constructor(
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val device: TerminalType,
    private val forcedReversalResponseComponentFactory: (TransactionData, IPed, TerminalType, ResponseDTO, MessageType) -> ForcedReversalResponseComponent = ::createForcedReversalResponseComponent
) : AsyncEventListener<GenerateRequestEvent.ForcedReversal> {

    override suspend fun execute(eventPayload: GenerateRequestEvent.ForcedReversal) {
        val transactionData =transactionDataSupplier.invoke()

        // No operation is passed, so the reversal is built from the transaction data and the
        // event's partially approved amount alone.
        val request = ReversalRequestFactory.createReversalRequest(
            transactionData,
            null,
            eventPayload.partiallyApprovedAmount
        )

        // Left null when the response carries no transaction ID.
        request.originalGuid = eventPayload.responseDTO.transactionID?.value

        request.setCustomField("messageReasonCode", eventPayload.code.code)


        // The factory defaults to createForcedReversalResponseComponent but can be replaced
        // through the internal constructor.
        val component = forcedReversalResponseComponentFactory
            .invoke(
                transactionData,
                iPedSupplier.invoke(),
                device,
                eventPayload.responseDTO,
                eventPayload.messageType
            )
        InstancesManager.asyncEventHandler.forcedReversalEvents(component)

        InstancesManager.asyncEventHandler
            .handleEvent(
                RequestProcessingEvents.ForcedReversal(
                    request,
                    eventPayload.responseDTO,
                    eventPayload.messageType
                )
            )

    }

    companion object {
        private fun createForcedReversalResponseComponent(
            transactionData: TransactionData,
            ped: IPed,
            device: TerminalType,
            responseDTO: ResponseDTO,
            messageType: MessageType
        ):
                ForcedReversalResponseComponent {
            // Builds the generic response component first and derives the forced-reversal one from
            // it. transactionData.amount must be non-null here, as the !! calls throw otherwise.
            return DaggerResponseComponent.factory()
                .create(
                    transactionData,
                    ped,
                    device
                )
                .generateForceReversalResponseComponentFactory()
                .create(
                    transactionData.amount!!.value(),
                    transactionData.amount!!.currency(),
                    responseDTO,
                    messageType
                )
        }
    }
}
