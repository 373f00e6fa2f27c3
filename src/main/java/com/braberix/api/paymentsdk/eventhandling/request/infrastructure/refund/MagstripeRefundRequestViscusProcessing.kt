/*
 * Sends a magstripe refund to the CR API with a reply listener built for the current transaction.
 * Each event builds a response component from the supplied transaction data, PED and terminal type
 * and asks it for a magstripe factory. Unlike the chip path, that factory takes card details,
 * amount and currency but no AID.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.refund

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

class MagstripeRefundRequestViscusProcessing (private val crApiInterface: CrApiInterface,
                                              private val transactionDataSupplier: () -> TransactionData,
                                              private val iPedSupplier: () -> IPed,
                                              private val terminalType: TerminalType
): AsyncEventListener<RequestProcessingEvents.Refund> {
    override suspend fun execute(eventPayload: RequestProcessingEvents.Refund) {
        val data = transactionDataSupplier.invoke()
        // If card details or amount are missing, the !! operators throw before refund is called,
        // so no request goes out.
        DaggerResponseComponent.factory().create(
        data,
        iPedSupplier.invoke(),
        terminalType
    ).generateMagstripeResponseComponent()
        .create(data.cardDetails!!,
            data.amount!!.value(),
            data.amount!!.currency())
        .let {
            crApiInterface.refund(eventPayload.body).enqueue(it.generateMagstripeRefundResponseRetrofitListener())
        }
    }
}
