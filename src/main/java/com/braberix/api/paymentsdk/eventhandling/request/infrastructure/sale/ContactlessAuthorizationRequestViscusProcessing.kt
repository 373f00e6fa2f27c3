/*
 * Sends a contactless card's authorization request to the card-processing API and attaches a
 * listener that will handle the reply. Each event reads the current transaction data, builds a
 * contactless response factory through a Dagger component, and creates a response handler from the
 * card details, amount, currency, AID and any third-party card data. The request is then enqueued
 * inside that handler's scope, with the tokenized or plain listener.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.sale

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

class ContactlessAuthorizationRequestViscusProcessing(
    private val crApiInterface: CrApiInterface,
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val terminalType: TerminalType,
) : AsyncEventListener<RequestProcessingEvents.Authorization> {
    /**
     * Both suppliers are invoked on every event, so the latest transaction data and PED are used.
     */
    override suspend fun execute(eventPayload: RequestProcessingEvents.Authorization) {
        val transactionData = transactionDataSupplier()
        val contactlessResponseFactory =
            DaggerResponseComponent
                .factory()
                .create(transactionData, iPedSupplier(), terminalType)
                .generateContactlessResponseFactory()

        // Card details, amount and AID must be non-null or a NullPointerException is thrown before
        // sending. Third-party data is passed as it is and may be null.
        with(
            receiver =
                contactlessResponseFactory.create(
                    cardDetails = transactionData.cardDetails!!,
                    amount = transactionData.amount!!.value(),
                    currency = transactionData.amount!!.currency(),
                    aid = transactionData.cardDetails!!.aid!!,
                    thirdPartyData = transactionData.cardDetails!!.thirdPartyData,
                ),
        ) {
            // The call is asynchronous: the reply reaches the listener after execute returns.
            // card_tokenization decides between the tokenized and plain contactless listener.
            crApiInterface.authorization(eventPayload.body).enqueue(
                if (transactionData.card_tokenization) generateTokenizedContactlessAuthorizationResponseRetrofitListener() else generateContactlessAuthorizationResponseRetrofitListener(),
            )
        }
    }
}
