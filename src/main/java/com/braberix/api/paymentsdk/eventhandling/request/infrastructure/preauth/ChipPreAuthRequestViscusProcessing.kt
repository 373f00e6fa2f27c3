/*
 * Sends a chip-card EMV pre-authorization to the backend and prepares the handler for its reply.
 * Each event takes transaction data and a PED from the suppliers to build a
 * DaggerResponseComponent graph. The chip factory's arguments come from that same transaction data,
 * and the resulting listener is attached to the emvPreauthorization call.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.preauth

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

internal class ChipPreAuthRequestViscusProcessing constructor(
        private val crApiInterface: CrApiInterface,
        private val transactionDataSupplier: () -> TransactionData,
        private val iPedSupplier: () -> IPed,
        private val terminalType: TerminalType
) : AsyncEventListener<RequestProcessingEvents.PreAuthorization> {

    override suspend fun execute(eventPayload: RequestProcessingEvents.PreAuthorization) {
        val transactionData = transactionDataSupplier.invoke()

        // The graph and the chip factory both use transactionData from the supplier. Its cardDetails,
        // amount and aid must all be non-null, or a NullPointerException is thrown.
        val components = DaggerResponseComponent.factory()
                .create(transactionData, iPedSupplier.invoke(), terminalType)
                .generateChipResponseFactory()
                .create(transactionData.cardDetails!!, transactionData.amount!!.value(), transactionData.amount!!.currency(), transactionData.cardDetails!!.aid!!)
                .generateChipEmvPreAuthorizationResponseRetrofitListener()

        // EMV pre-authorization endpoint. enqueue returns right away, so the listener alone sees
        // the response.
        crApiInterface.emvPreauthorization(eventPayload.body).enqueue(components)
    }
}
