/*
 * Turns a magstripe sale event into an outgoing payment request. It checks the network, marks the
 * transaction as waiting to send to the host, and builds the request from the current sale data.
 * It then registers the magstripe response handlers and sets the payment scenario, the fallback
 * field and the payment code. Finally it records the transaction reference as started and
 * dispatches a Payment processing event.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application.sale

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.PaymentRequestFactory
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
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.repo.helper.IncompleteTransactionHelper
import com.pax.dal.IPed

/**
 * Both suppliers are called on every execute, so each event reads whatever transaction data and
 * IPed they return at that moment.
 */
internal class MagstripeSaleTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val terminalType: TerminalType) :
    AsyncEventListener<GenerateRequestEvent.MagstripeSale> {


    private fun saveTransactionToIncompleteTransactionDatabase(transactionReference: String){
        // A record is written only when none exists for the reference, so running a sale again
        // with the same reference never adds a second entry.
        IncompleteTransactionHelper.get(transactionReference).let{
            if(it == null){
                IncompleteTransactionHelper.save(IncompleteTransactionData(0, transactionReference,IncompleteTransactionStatus.Started))
            }
            else{
                Logger.info("The transaction $transactionReference is already in the database")
            }
        }

    }

    private fun setCustomField(
        transactionData: TransactionData,
        request: CardInvolvedWithAmountAndCurrencyRequest,
        paymentScenario: PaymentScenario
    ){
        var customFieldName = ""
        var customFieldValue: String = ""
        // Any fallback type other than NO_FALLBACK replaces the passed scenario with
        // CHIPFAILMAGSTRIPE on both the request and the transaction data.
        if (transactionData.fallbackType != FallBackType.NO_FALLBACK) {
            customFieldName = "fallbackType"
            (PaymentScenario.CHIPFAILMAGSTRIPE).also {
                request.setPaymentScenario(it)
                transactionData.payment_scenario = it
            }
        } else {
            // Without fallback, UNKNOWN becomes MAGSTRIPE on the request only, and the transaction
            // data keeps its scenario.
            request.setPaymentScenario(if (paymentScenario == PaymentScenario.UNKNOWN) PaymentScenario.MAGSTRIPE else paymentScenario)
        }
        // Only TECHNICAL_FALLBACK and NO_AID_FALLBACK give a value, so any other fallback type
        // sets the scenario but adds no custom field. For example, NO_AID_FALLBACK yields the
        // field fallbackType set to NO_AID_FALLBACK.value.
        if (transactionData.fallbackType == FallBackType.TECHNICAL_FALLBACK) {
            customFieldValue = FallBackType.TECHNICAL_FALLBACK.value
        } else if (transactionData.fallbackType == FallBackType.NO_AID_FALLBACK) {
            customFieldValue = FallBackType.NO_AID_FALLBACK.value
        }
        if (Util.isNotBlank(customFieldName) && Util.isNotBlank(customFieldValue)) {
            request.setCustomField(customFieldName, customFieldValue)
        }
    }

    override suspend fun execute(eventPayload: GenerateRequestEvent.MagstripeSale) {
        val transactionData = transactionDataSupplier()
        val iPed = iPedSupplier()
        // Without a network it returns before any status change, so no request is built or sent.
        if(!Utils.verifyNetwork())
            return

        InstancesManager.transactionStatus.waitingHostSend()
        Logger.info("PaymentCall Request")
        // The cast throws if the current operation is not a SaleOperation.
        val request = PaymentRequestFactory.createPaymentRequest(transactionData, transactionData.currentOperation as SaleOperation)
        // The !! operators throw if the card details or the amount are null.
        val component = DaggerResponseComponent
            .factory()
            .create(transactionData, iPed, terminalType)
            .generateMagstripeResponseComponent().create(transactionData.cardDetails!!, transactionData.amount!!.value(),transactionData.amount!!.currency())

        // The response handlers are registered before the Payment event is dispatched, so they are
        // in place when a reply arrives.
        InstancesManager.asyncEventHandler.magstripeResponseEvents(component)

        // The scenario passed in is read before setCustomField may overwrite it on a fallback.
        setCustomField(transactionData, request, transactionData.payment_scenario)
        request.paymentCode = transactionData.payment_code
        val transactionReference = request.transactionReference
        // A request with no reference is sent without an incomplete-transaction record.
        if(transactionReference != null) {
            saveTransactionToIncompleteTransactionDatabase(transactionReference);
        }
        InstancesManager.asyncEventHandler.handleEvent(RequestProcessingEvents.Payment(request));
    }

}
