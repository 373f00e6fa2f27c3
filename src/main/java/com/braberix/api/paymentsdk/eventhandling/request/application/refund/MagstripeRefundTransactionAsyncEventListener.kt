/*
 * Builds and sends the refund request for a magnetic-stripe card read. execute checks the network,
 * marks the status as waiting to send, and builds a RefundRequest from the current
 * TransactionData. It then takes the linked-refund path if an earlier transaction ID is present,
 * and the plain refund path if not. Both paths wire a magstripe response component into the shared
 * async event handler, set the payment scenario and fallback custom field, and record the
 * reference as an incomplete transaction before they raise the request event.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application.refund

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.RefundRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.magstripeResponseEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.Util
import com.braberix.api.shared.domain.IncompleteTransactionData
import com.braberix.api.shared.enums.IncompleteTransactionStatus
import com.braberix.api.shared.networking.crapi.model.CardInvolvedWithAmountAndCurrencyRequest
import com.braberix.api.shared.networking.crapi.model.RefundRequest
import com.braberix.api.shared.operations.RefundOperation
import com.braberix.api.shared.repo.helper.IncompleteTransactionHelper
import com.pax.dal.IPed

/**
 * The suppliers are invoked inside each event, so every refund reads the TransactionData and IPed
 * current at that moment, not at construction.
 */
class MagstripeRefundTransactionAsyncEventListener(
    private val transactionDataSupplier : () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val device: TerminalType
): AsyncEventListener<GenerateRequestEvent.MagstripeRefund>{
    /**
     * Saves a Started entry only when none exists for the reference. A repeated reference leaves
     * the stored entry and its status untouched and is only logged.
     */
    private fun saveTransactionToIncompleteTransactionDatabase(transactionReference: String){
        if (IncompleteTransactionHelper.get(transactionReference) == null) {
            IncompleteTransactionData(
                transactionReference = transactionReference,
                statusIncomplete = IncompleteTransactionStatus.Started
            ).apply {
                IncompleteTransactionHelper.save(this)
            }
        } else
            Logger.info("The transaction $transactionReference is already in the database")
    }
    /**
     * cardDetails and amount must be non-null, or the !! assertions throw before anything is
     * registered or sent.
     */
    private fun sendLinkedRefund(transactionData : TransactionData, refundRequest: RefundRequest){
        val component = DaggerResponseComponent.factory()
            .create(transactionData, iPedSupplier.invoke(), device)
            .generateMagstripeResponseComponent()
            .create(transactionData.cardDetails!!, transactionData.amount!!.value(), transactionData.amount!!.currency())
        // The response events are wired in before the LinkedRefund request event is raised below.
        InstancesManager.asyncEventHandler.magstripeResponseEvents(component)
        setCustomField(transactionData, refundRequest, transactionData.payment_scenario)
        val transactionReference = refundRequest.transactionReference
        // A null reference skips persistence, but the refund is still sent.
        if (transactionReference != null) saveTransactionToIncompleteTransactionDatabase(transactionReference)
        InstancesManager.asyncEventHandler.handleEvent(RequestProcessingEvents.LinkedRefund(refundRequest))
    }

    /**
     * Follows the same steps as sendLinkedRefund but raises a plain Refund event.
     */
    private fun sendRefund(transactionData : TransactionData, refundRequest: RefundRequest){
        val component = DaggerResponseComponent.factory()
            .create(transactionData, iPedSupplier.invoke(), device)
            .generateMagstripeResponseComponent()
            .create(transactionData.cardDetails!!, transactionData.amount!!.value(), transactionData.amount!!.currency())
        InstancesManager.asyncEventHandler.magstripeResponseEvents(component)
        setCustomField(transactionData, refundRequest, transactionData.payment_scenario)
        val transactionReference = refundRequest.transactionReference
        if (transactionReference != null) saveTransactionToIncompleteTransactionDatabase(transactionReference)
        InstancesManager.asyncEventHandler.handleEvent(RequestProcessingEvents.Refund(refundRequest))
    }

    /**
     * Any fallback other than NO_FALLBACK forces CHIPFAILMAGSTRIPE. Otherwise UNKNOWN becomes
     * MAGSTRIPE and any other scenario passes through. The custom field is written only when both
     * name and value are non-blank, which happens only for TECHNICAL_FALLBACK and NO_AID_FALLBACK.
     * For example, TECHNICAL_FALLBACK gives CHIPFAILMAGSTRIPE plus "fallbackType" set to that
     * entry's value. Any other non-NO_FALLBACK type sets the scenario but leaves no custom field.
     */
    private fun setCustomField(transactionData : TransactionData, request: CardInvolvedWithAmountAndCurrencyRequest, paymentScenario: PaymentScenario) {
        var promptNameSetCustom = ""
        var promptValueSetCustom = ""

        if(transactionData.fallbackType !== FallBackType.NO_FALLBACK){
            request.paymentScenario = PaymentScenario.CHIPFAILMAGSTRIPE.name
            promptNameSetCustom = "fallbackType"
        }else{
            request.paymentScenario = (if (paymentScenario == PaymentScenario.UNKNOWN) PaymentScenario.MAGSTRIPE else paymentScenario).name
            promptNameSetCustom = ""
        }

        if(transactionData.fallbackType === FallBackType.TECHNICAL_FALLBACK){
            promptValueSetCustom = FallBackType.TECHNICAL_FALLBACK.value
        }else if(transactionData.fallbackType === FallBackType.NO_AID_FALLBACK){
            promptValueSetCustom = FallBackType.NO_AID_FALLBACK.value
        }

        if(Util.isNotBlank(promptNameSetCustom) && Util.isNotBlank(promptValueSetCustom)){
            request.setCustomField(promptNameSetCustom, promptValueSetCustom)
        }

    }

    override suspend fun execute(eventPayload: GenerateRequestEvent.MagstripeRefund) {
        // If the network check fails, execute returns without changing status or raising any
        // event.
        if (!Utils.verifyNetwork()) return

        InstancesManager.transactionStatus.waitingHostSend()
        val transactionData = transactionDataSupplier.invoke()
        // The cast throws if the current operation is not a RefundOperation.
        val refundRequest = RefundRequestFactory.createRefundRequest(transactionData, transactionData.currentOperation as RefundOperation)
        // A non-blank earlier transaction ID selects the linked refund. A blank ID selects the
        // plain refund.
        if(transactionData.retrieveTransactionID().isNotBlank()){
            sendLinkedRefund(transactionData, refundRequest)
        }else{
            sendRefund(transactionData, refundRequest)
        }
    }
}
