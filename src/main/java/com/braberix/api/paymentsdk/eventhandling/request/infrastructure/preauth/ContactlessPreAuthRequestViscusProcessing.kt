/*
 * Sends a contactless EMV pre-authorization to the backend and prepares the handler for its reply.
 * Each event reads transaction data and a PED from the suppliers and builds a
 * DaggerResponseComponent graph. Its contactless factory makes the listener that enqueue attaches
 * to the emvPreauthorization call.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.preauth

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

internal class ContactlessPreAuthRequestViscusProcessing constructor(
        private val crApiInterface: CrApiInterface,
        private val transactionDataSupplier: () -> TransactionData,
        private val iPedSupplier: () -> IPed,
        private val terminalType: TerminalType
) : AsyncEventListener<RequestProcessingEvents.PreAuthorization> {

    override suspend fun execute(eventPayload: RequestProcessingEvents.PreAuthorization) {
        // This single supplier read feeds both the graph and every factory argument.
        val transactionData = transactionDataSupplier.invoke()

        // cardDetails, amount and AID need non-null values, or !! throws before the request is
        // sent. thirdPartyData is passed through without a check.
        val components = DaggerResponseComponent.factory()
                .create(transactionData, iPedSupplier.invoke(), terminalType)
                .generateContactlessResponseFactory()
                .create(transactionData.cardDetails!!, transactionData.amount!!.value(), transactionData.amount!!.currency(), transactionData.cardDetails!!.aid!!, transactionData.cardDetails!!.thirdPartyData)
                .generateContactlessEmvPreAuthorizationResponseRetrofitListener()

        // Asynchronous: execute returns before the reply, and only the listener reacts to success
        // or failure.
        crApiInterface.emvPreauthorization(eventPayload.body).enqueue(components)
    }
}
