/*
 * Sends a contactless refund to the CR API with a reply listener built for the current
 * transaction. Each event builds a response component from the supplied transaction data, PED and
 * terminal type. Its contactless factory then makes the listener from the card details, amount,
 * currency, AID and the card's third-party data before the event's refund body is enqueued.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.refund

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

class ContactlessRefundRequestViscusProcessing(private val crApiInterface: CrApiInterface,
                                               private val transactionDataSupplier: () -> TransactionData,
                                               private val iPedSupplier: () -> IPed,
                                               private val terminalType: TerminalType
): AsyncEventListener<RequestProcessingEvents.Refund> {
    override suspend fun execute(eventPayload: RequestProcessingEvents.Refund) {
        val data = transactionDataSupplier.invoke()
        // Card details, amount, currency, AID and third-party data all come from the supplied
        // data. A null among any of them throws before the refund is sent.
        DaggerResponseComponent.factory().create(
            data,
            iPedSupplier.invoke(),
            terminalType
        ).generateContactlessResponseFactory()
            .create(data.cardDetails!!,
                data.amount!!.value(),
                data.amount!!.currency(),
                data.cardDetails!!.aid!!,
                data.cardDetails!!.thirdPartyData)
            .let {
                crApiInterface.refund(eventPayload.body).enqueue(it.generateContactlessRefundResponseRetrofitListener())
            }
    }
}
