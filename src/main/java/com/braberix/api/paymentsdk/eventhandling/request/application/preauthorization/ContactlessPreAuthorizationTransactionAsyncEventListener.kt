/*
 * Turns a contactless pre-authorization event into a dispatched pre-authorization request. execute
 * checks the network and builds the request from the supplied transaction data.
 * generateContactlessTransaction then builds a contactless response component via Dagger and
 * registers it with the shared async event handler. It sets the request's scenario and fallback
 * field, marks the transaction status as waiting to send to the host, and raises a
 * PreAuthorization processing event.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application.preauthorization

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.PreAuthorizationRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.contactlessResponseEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.crapi.model.CardInvolvedWithAmountAndCurrencyRequest
import com.braberix.api.shared.networking.crapi.model.PreAuthorizationRequest
import com.braberix.api.shared.operations.PreAuthorizationOperation
import com.pax.dal.IPed

/**
 * The suppliers are called for each event, so the transaction data and PED used are those current
 * when the event arrives.
 */
class ContactlessPreAuthorizationTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val device: TerminalType
) : AsyncEventListener<GenerateRequestEvent.ContactlessPreAuthorization> {

    private fun generateContactlessTransaction(
        transactionData: TransactionData,
        preAuthorizationRequest: PreAuthorizationRequest
    ) {
        // All values come from the transactionData argument, together with its thirdPartyData. If
        // cardDetails, amount or aid is null, a NullPointerException is thrown before anything is
        // registered.
        val contactlessResponseComponent = DaggerResponseComponent.factory().create(
            transactionData,
            iPedSupplier(), device
        )
            .generateContactlessResponseFactory().create(
                transactionData.cardDetails!!,
                transactionData.amount!!.value(),
                transactionData.amount!!.currency(),
                transactionData.cardDetails!!.aid!!,
                transactionData.cardDetails!!.thirdPartyData
            )
        // Registering the component before the event is raised means it is already attached when
        // the request is processed.
        InstancesManager.asyncEventHandler.contactlessResponseEvents(contactlessResponseComponent)
        setCustomField(
            transactionData, preAuthorizationRequest, transactionData.payment_scenario
        )
        // The status moves to waiting-for-host only after the component is registered and the
        // request fields are set, immediately before the request event is raised.
        InstancesManager.transactionStatus.waitingHostSend()
        InstancesManager.asyncEventHandler.handleEvent(
            RequestProcessingEvents.PreAuthorization(
                preAuthorizationRequest
            )
        )
    }


    /**
     * Every fallback type except NO_FALLBACK sets CHIPFAILMAGSTRIPE and the field name. Without a
     * fallback, UNKNOWN maps to MAGSTRIPE and other scenarios are kept. Only TECHNICAL_FALLBACK
     * and NO_AID_FALLBACK also get a value, so only they add the field. For example,
     * NO_AID_FALLBACK gives ("fallbackType", NO_AID_FALLBACK.value), while a scenario already set
     * with NO_FALLBACK stays as it is and gets no field.
     */
    private fun setCustomField(
        transactionData: TransactionData,
        request: CardInvolvedWithAmountAndCurrencyRequest,
        paymentScenario: PaymentScenario
    ) {

        var fieldName = ""
        var fieldValue = ""

        if (transactionData.fallbackType != FallBackType.NO_FALLBACK) {
            request.paymentScenario = PaymentScenario.CHIPFAILMAGSTRIPE.name
            fieldName = "fallbackType"
        } else {
            request.paymentScenario =
                (if (paymentScenario == PaymentScenario.UNKNOWN) PaymentScenario.MAGSTRIPE else paymentScenario).name
        }

        if (transactionData.fallbackType == FallBackType.TECHNICAL_FALLBACK) {
            fieldValue = FallBackType.TECHNICAL_FALLBACK.value
        } else if (transactionData.fallbackType == FallBackType.NO_AID_FALLBACK) {
            fieldValue = FallBackType.NO_AID_FALLBACK.value
        }
        if (Util.isNotBlank(fieldName) && Util.isNotBlank(fieldValue)) {
            request.setCustomField(fieldName, fieldValue)
        }

    }

    /**
     * If the network check fails the method returns without building a request, and the event is
     * lost.
     */
    override suspend fun execute(eventPayload: GenerateRequestEvent.ContactlessPreAuthorization) {
        if (!Utils.verifyNetwork()) return
        val transactionData = transactionDataSupplier()
        // The request factory receives currentOperation cast to PreAuthorizationOperation; any
        // other operation type throws ClassCastException here.
        generateContactlessTransaction(
            transactionData, PreAuthorizationRequestFactory.createPreAuthorizationRequest(
                transactionData, transactionData.currentOperation as PreAuthorizationOperation
            )
        )
    }


}
