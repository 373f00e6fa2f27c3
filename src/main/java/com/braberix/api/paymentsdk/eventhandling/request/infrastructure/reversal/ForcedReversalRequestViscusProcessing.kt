/*
 * Sends a forced reversal to the CR API and hands its reply to a listener built for the current
 * transaction. Each event builds a response component from the supplied transaction data, PED and
 * device type. Its forced-reversal factory takes the amount and currency along with the
 * responseDTO and messageType carried by the event.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.reversal

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

class ForcedReversalRequestViscusProcessing(private val crApiInterface: CrApiInterface,
                                            private val transactionDataSupplier: () -> TransactionData,
                                            private val iPedSupplier: () -> IPed,
                                            private val device: TerminalType
): AsyncEventListener<RequestProcessingEvents.ForcedReversal> {
    override suspend fun execute(eventPayload: RequestProcessingEvents.ForcedReversal) {
        val data = transactionDataSupplier.invoke()
        DaggerResponseComponent.factory().create(
            data,
            iPedSupplier.invoke(),
            device
        ).generateForceReversalResponseComponentFactory()
            .create(data.amount!!.value(),
                data.amount!!.currency(),
                eventPayload.responseDTO,
                eventPayload.messageType)
            .let {
                // The reversal body comes from the event, not from the transaction data. The
                // listener receives the reply only when the enqueued call completes, so execute
                // returns before then.
                crApiInterface.reversal(eventPayload.body).enqueue(it.generateForcedReversalResponseRetrofitListener())
            }
    }

}
