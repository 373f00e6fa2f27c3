/*
 * Sends a chip-card refund to the CR API and wires its reply to a listener built for this
 * transaction. Each event builds a response component from the current transaction data, PED and
 * terminal type. It asks that component's chip response factory for a listener tied to the card,
 * amount, currency and AID, then enqueues the refund with that listener.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.refund

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

class ChipRefundRequestViscusProcessing (private val crApiInterface: CrApiInterface,
                                         private val transactionDataSupplier: () -> TransactionData,
                                         private val iPedSupplier:  () -> IPed,
                                         private val terminalType: TerminalType
): AsyncEventListener<RequestProcessingEvents.Refund> {
    override suspend fun execute(eventPayload: RequestProcessingEvents.Refund) {
        val data = transactionDataSupplier.invoke()
        // If card details, amount or AID are missing, the !! operators throw before any request is
        // sent.
        DaggerResponseComponent.factory().create(
            data,
            iPedSupplier.invoke(),
            terminalType
        ).generateChipResponseFactory()
            .create(data.cardDetails!!,
                data.amount!!.value(),
                data.amount!!.currency(),
                data.cardDetails!!.aid!!)
            .let {
                crApiInterface.refund(eventPayload.body).enqueue(it.generateChipRefundResponseRetrofitListener())
            }
    }

}
