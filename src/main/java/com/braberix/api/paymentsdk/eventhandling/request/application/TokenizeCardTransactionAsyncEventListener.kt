/*
 * Turns a tokenize-card event into a processing event. A tokenize request is built from the
 * current transaction data. A generic response component is created for that data, the PED and the
 * terminal type and passed to genericResponseEvents. The status is then set to waiting for the
 * host before the tokenization event is raised.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.TokenizeRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.genericResponseEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.response.infrastructure.di.ResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.pax.dal.IPed

class TokenizeCardTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val device: TerminalType
) : AsyncEventListener<GenerateRequestEvent.TokenizeCard> {

    override suspend fun execute(eventPayload: GenerateRequestEvent.TokenizeCard) {
        // The suppliers are read per event, so the latest transaction data and PED are used.
        val transactionData = transactionDataSupplier.invoke()

        val request = TokenizeRequestFactory.createTokenizeRequest(transactionData)

        val component: ResponseComponent = DaggerResponseComponent.factory()
            .create(
                transactionData,
                iPedSupplier.invoke(),
                device
            )
        InstancesManager.asyncEventHandler.genericResponseEvents(component)

        // Set after the response component is handed over and just before the request event is
        // raised.
        InstancesManager.transactionStatus.waitingHostSend()
        InstancesManager.asyncEventHandler
            .handleEvent(RequestProcessingEvents.Tokenization(request))
    }
}
