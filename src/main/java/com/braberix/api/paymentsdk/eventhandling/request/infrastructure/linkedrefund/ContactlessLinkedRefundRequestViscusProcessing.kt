/*
 * Sends a contactless linked refund to the backend and prepares the handler for its reply. Each
 * event reads fresh transaction data and a PED from the suppliers and builds a
 * DaggerResponseComponent graph from them. Its contactless response factory then makes the
 * listener that enqueue attaches to the linkedRefund call.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.linkedrefund

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

/**
 * The suppliers are called per event, not at construction.
 */
internal class ContactlessLinkedRefundRequestViscusProcessing constructor(
        private val crApiInterface: CrApiInterface,
        private val transactionDataSupplier: () -> TransactionData,
        private val iPedSupplier: () -> IPed,
        private val terminalType: TerminalType
) : AsyncEventListener<RequestProcessingEvents.LinkedRefund> {

    override suspend fun execute(eventPayload: RequestProcessingEvents.LinkedRefund) {
        val transactionData = transactionDataSupplier.invoke()

        // Besides card details, amount value, currency and AID, the contactless factory also gets
        // the card's thirdPartyData. That value is passed as is, with no !! check, while the other
        // four must be non-null or a NullPointerException is thrown before the network call.
        val components = DaggerResponseComponent.factory()
                .create(transactionData, iPedSupplier.invoke(), terminalType)
                .generateContactlessResponseFactory()
                .create(transactionData.cardDetails!!, transactionData.amount!!.value(), transactionData.amount!!.currency(), transactionData.cardDetails!!.aid!!, transactionData.cardDetails!!.thirdPartyData)
                .generateContactlessLinkedRefundResponseRetrofitListener()

        // The call is asynchronous, so execute can finish before the reply, which only the
        // listener handles.
        crApiInterface.linkedRefund(eventPayload.body).enqueue(components)
    }
}
