/*
 * Builds and sends the authorization request for a contactless sale, in the same order as the chip
 * sale. The status goes to waiting to send, and the request is built from the current
 * TransactionData. The payment code comes from the contactless EMV configuration for the card's
 * AID, and the SCA flag is set. A contactless response component is then wired into the shared
 * async event handler and a Started incomplete-transaction entry is saved. The Authorization event
 * is raised last.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application.sale

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.AuthorizationRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.contactlessResponseEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.Util
import com.braberix.api.shared.domain.IncompleteTransactionData
import com.braberix.api.shared.enums.IncompleteTransactionStatus
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.repo.helper.IncompleteTransactionHelper
import com.pax.dal.IPed

class ContactlessSaleTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val device: TerminalType
): AsyncEventListener<GenerateRequestEvent.ContactlessSale> {
    override suspend fun execute(eventPayload: GenerateRequestEvent.ContactlessSale) {
        val transactionData = transactionDataSupplier.invoke()
        InstancesManager.transactionStatus.waitingHostSend()
        // The cast throws if the current operation is not a SaleOperation.
        val authorizationRequest =
            AuthorizationRequestFactory.createAuthorizationRequest(
                transactionData,
                transactionData.currentOperation as SaleOperation
            )

        // If the card details or AID are null, the lookup is skipped and the request keeps
        // whatever payment code the factory assigned.
        val emvCTLSData = transactionData.cardDetails?.aid?.let { aid ->
            return@let InstancesManager.configManager.getEmvCTLSDataByAID(aid)
        }

        val scaPerformed = Util.isNotBlank(transactionData.sca_performed)

        emvCTLSData?.paymentCode?.let { paymentCode -> authorizationRequest.paymentCode = paymentCode }
        // Any non-blank sca_performed value is sent as "1". Blank or null leaves the field
        // unchanged.
        if (scaPerformed) {
            authorizationRequest.scaPerformed = "1"
        }
        // Besides card, amount and AID, the response component also receives the card's
        // thirdPartyData. cardDetails, amount and AID are asserted non-null and throw otherwise.
        val component = DaggerResponseComponent.factory()
            .create(transactionData, iPedSupplier.invoke(), device)
            .generateContactlessResponseFactory()
            .create(
                transactionData.cardDetails!!,
                transactionData.amount!!.value(),
                transactionData.amount!!.currency(),
                transactionData.cardDetails!!.aid!!,
                transactionData.cardDetails!!.thirdPartyData
            )
        InstancesManager.asyncEventHandler.contactlessResponseEvents(component)

        val transactionReference = authorizationRequest.transactionReference
        // A null reference skips persistence, but the authorization is still raised. A non-null
        // reference is saved without looking for an existing entry.
        if (transactionReference != null) {
            IncompleteTransactionHelper.save(
                IncompleteTransactionData(
                    transactionReference = transactionReference,
                    statusIncomplete = IncompleteTransactionStatus.Started
                )
            )
        }
        // Raised only after the response component is wired in and the reference is saved.
        InstancesManager.asyncEventHandler.handleEvent(
            RequestProcessingEvents.Authorization(authorizationRequest)
        )
    }
}
