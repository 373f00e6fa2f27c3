/*
 * Sends a magstripe pre-authorization to the backend and prepares the handler for its reply. Each
 * event reads transaction data and a PED from the suppliers and builds a DaggerResponseComponent
 * graph. Its magstripe component gets card details, amount value and currency and makes the
 * listener attached to the call.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure.preauth

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

internal class MagstripePreAuthRequestViscusProcessing constructor(
        private val crApiInterface: CrApiInterface,
        private val transactionDataSupplier: () -> TransactionData,
        private val iPedSupplier: () -> IPed,
        private val terminalType: TerminalType
) : AsyncEventListener<RequestProcessingEvents.PreAuthorization> {

    override suspend fun execute(eventPayload: RequestProcessingEvents.PreAuthorization) {
        val transactionData = transactionDataSupplier.invoke()

        // No AID is needed here. Only cardDetails and amount must be non-null, or a
        // NullPointerException ends execute before any request.
        val component = DaggerResponseComponent.factory()
                .create(transactionData, iPedSupplier.invoke(), terminalType)
                .generateMagstripeResponseComponent()
                .create(transactionData.cardDetails!!, transactionData.amount!!.value(), transactionData.amount!!.currency())
                .generateMagstripePreAuthorizationResponseRetrofitListener()
        // Uses preauthorization, not the emvPreauthorization call used by the chip and contactless
        // classes. enqueue returns at once.
        crApiInterface.preauthorization(eventPayload.body).enqueue(component)
    }
}
