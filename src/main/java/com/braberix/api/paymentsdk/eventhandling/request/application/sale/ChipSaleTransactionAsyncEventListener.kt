/*
 * Builds and sends the authorization request for a chip sale. execute marks the status as waiting
 * to send and creates the request from the current TransactionData. It adds a payment code from
 * the EMV chip configuration for the card's AID, plus an SCA flag. It then wires a chip response
 * component into the shared async event handler and records the reference as a Started incomplete
 * transaction. Last, it raises the Authorization event.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application.sale

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.AuthorizationRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.chipResponseEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.Util
import com.braberix.api.shared.domain.IncompleteTransactionData
import com.braberix.api.shared.enums.IncompleteTransactionStatus
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.repo.helper.IncompleteTransactionHelper
import com.pax.dal.IPed

class ChipSaleTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val device: TerminalType
): AsyncEventListener<GenerateRequestEvent.ChipSale>{
    override suspend fun execute(eventPayload: GenerateRequestEvent.ChipSale) {
        val transactionData = transactionDataSupplier.invoke()
        val iPed = iPedSupplier.invoke()
        InstancesManager.transactionStatus.waitingHostSend()
        // The cast throws if the current operation is not a SaleOperation.
        val authorizationRequest =
            AuthorizationRequestFactory.createAuthorizationRequest(transactionData, transactionData.currentOperation as SaleOperation)
        val scaPerformed = Util.isNotBlank(transactionData.sca_performed)

        // If the card details or AID are null, the lookup is skipped and the request keeps the
        // payment code the factory gave it. The same happens when the configuration has no payment
        // code.
        val emvChipData = transactionData.cardDetails?.aid?.let { aid ->
            return@let InstancesManager.configManager.getEmvChipDataByAID(aid)
        }

        emvChipData?.paymentCode?.let { paymentCode -> authorizationRequest.paymentCode = paymentCode }

        // Any non-blank sca_performed value is sent as "1". A blank or null value leaves the field
        // as the factory built it.
        if (scaPerformed) {
            authorizationRequest.scaPerformed = "1"
        }

        // Unlike the lookup above, this requires cardDetails, amount and the AID to be non-null,
        // and throws otherwise.
        val chipResponseComponent = DaggerResponseComponent.factory()
            .create(transactionData, iPed, device)
            .generateChipResponseFactory()
            .create(
                transactionData.cardDetails!!,
                transactionData.amount!!.value(),
                transactionData.amount!!.currency(),
                transactionData.cardDetails!!.aid!!
            )

        InstancesManager.asyncEventHandler.chipResponseEvents(chipResponseComponent)
        val transactionReference = authorizationRequest.transactionReference
        // Saved without checking for an existing entry. A null reference skips persistence but not
        // the authorization.
        if (transactionReference != null) {
            IncompleteTransactionHelper.save(
                IncompleteTransactionData(
                    transactionReference = transactionReference,
                    statusIncomplete = IncompleteTransactionStatus.Started
                )
            )
        }
        InstancesManager.asyncEventHandler.handleEvent(
            RequestProcessingEvents.Authorization(authorizationRequest)
        )
    }
}
