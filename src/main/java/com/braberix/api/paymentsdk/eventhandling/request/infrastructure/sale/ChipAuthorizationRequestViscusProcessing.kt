/*
 * Sends a chip card's authorization request to the card-processing API and attaches a listener
 * that will handle the reply. Each event reads the current transaction data, builds a chip
 * response factory through a Dagger component, and creates a response handler from the card
 * details, amount, currency and AID. The request is then enqueued inside that handler's scope,
 * using either the tokenized or the plain listener.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.sale

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

class ChipAuthorizationRequestViscusProcessing(
    private val crApiInterface: CrApiInterface,
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val terminalType: TerminalType,
) : AsyncEventListener<RequestProcessingEvents.Authorization> {
    /**
     * The suppliers are called anew for every event, so the data and PED used are whatever they
     * return at that moment, not values captured at construction.
     */
    override suspend fun execute(eventPayload: RequestProcessingEvents.Authorization) {
        val transactionData = transactionDataSupplier()
        val chipResponseFactory =
            DaggerResponseComponent
                .factory()
                .create(transactionData, iPedSupplier(), terminalType)
                .generateChipResponseFactory()

        // Card details, amount and the card's AID must all be set; a null in any of them throws a
        // NullPointerException before anything is sent.
        with(
            receiver =
                chipResponseFactory.create(
                    cardDetails = transactionData.cardDetails!!,
                    amount = transactionData.amount!!.value(),
                    currency = transactionData.amount!!.currency(),
                    aid = transactionData.cardDetails!!.aid!!,
                ),
        ) {
            // Retrofit's enqueue returns at once, and the chosen listener gets the reply later,
            // after this suspend function has finished; card_tokenization picks the listener.
            crApiInterface
                .authorization(eventPayload.body).enqueue(
                    if (transactionData.card_tokenization) generateTokenizedChipAuthorizationResponseRetrofitListener() else generateChipAuthorizationResponseRetrofitListener(),
                )
        }
    }
}
