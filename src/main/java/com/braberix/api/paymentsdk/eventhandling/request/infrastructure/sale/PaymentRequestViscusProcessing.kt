/*
 * Sends a magstripe card payment request to the card-processing API's payment endpoint, not its
 * authorization endpoint. Each event builds a magstripe response factory through a Dagger
 * component from the current transaction data, PED and terminal type. It then creates a response
 * handler from the card details, amount and currency and, in that handler's scope, enqueues the
 * request with a tokenized or plain payment listener.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.sale

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

class PaymentRequestViscusProcessing(
    private val crApiInterface: CrApiInterface,
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val terminalType: TerminalType,
) : AsyncEventListener<RequestProcessingEvents.Payment> {
    /**
     * Both suppliers are called per event, so each payment uses current data.
     */
    override suspend fun execute(eventPayload: RequestProcessingEvents.Payment) {
        val transactionData = transactionDataSupplier()
        val magStripeResponseFactory =
            DaggerResponseComponent
                .factory()
                .create(transactionData, iPedSupplier(), terminalType)
                .generateMagstripeResponseComponent()

        // Unlike the chip and contactless paths, no AID is needed here; card details and amount
        // must still be non-null, or a NullPointerException is thrown.
        with(
            receiver =
                magStripeResponseFactory.create(
                    cardDetails = transactionData.cardDetails!!,
                    amount = transactionData.amount!!.value(),
                    currency = transactionData.amount!!.currency(),
                ),
        ) {
            // Enqueue returns at once; card_tokenization selects which listener receives the
            // reply.
            crApiInterface
                .payment(eventPayload.body).enqueue(
                    if (transactionData.card_tokenization) generateTokenizedPaymentResponseRetrofitListener() else generatePaymentResponseRetrofitListener(),
                )
        }
    }
}
