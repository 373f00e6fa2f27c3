/*
 * Sends a chip-card EMV pre-authorization to the backend and prepares the handler for its reply.
 * Each event takes transaction data and a PED from the suppliers to build a
 * DaggerResponseComponent graph. The chip factory's arguments come from InstancesManager instead,
 * and the resulting listener is attached to the emvPreauthorization call.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.preauth

import com.braberix.api.paymentsdk.InstancesManager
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

        // The graph uses transactionData from the supplier, but card details, amount and AID are
        // read through InstancesManager.transactionData, once per argument. Its cardDetails,
        // amount and aid must all be non-null, or a NullPointerException is thrown.
        val components = DaggerResponseComponent.factory()
                .create(transactionData, iPedSupplier.invoke(), terminalType)
                .generateChipResponseFactory()
                .create(InstancesManager.transactionData.cardDetails!!, InstancesManager.transactionData.amount!!.value(), InstancesManager.transactionData.amount!!.currency(), InstancesManager.transactionData.cardDetails!!.aid!!)
                .generateChipEmvPreAuthorizationResponseRetrofitListener()

        // EMV pre-authorization endpoint. enqueue returns right away, so the listener alone sees
        // the response.
        crApiInterface.emvPreauthorization(eventPayload.body).enqueue(components)
    }
}
