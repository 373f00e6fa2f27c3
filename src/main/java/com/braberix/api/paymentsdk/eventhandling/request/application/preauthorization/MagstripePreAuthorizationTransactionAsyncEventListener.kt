/*
 * Turns a magstripe pre-authorization event into a dispatched pre-authorization request. execute
 * verifies the network and builds the request from the supplied transaction data.
 * generateMagstripeTransaction builds a magstripe response component through Dagger and attaches
 * it to the shared async event handler. It then sets scenario and fallback details, marks the
 * status as waiting to send to the host, and raises a PreAuthorization processing event.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application.preauthorization

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.PreAuthorizationRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.magstripeResponseEvents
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
 * Both suppliers are invoked for each event, so later changes to transaction data or the PED are
 * picked up.
 */
class MagstripePreAuthorizationTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val device: TerminalType,
) : AsyncEventListener<GenerateRequestEvent.MagstripePreAuthorization> {

    private fun generateMagstripeTransaction(
        transactionData: TransactionData,
        preAuthorizationRequest: PreAuthorizationRequest
    ) {
        // Only cardDetails and amount must be non-null here, since the magstripe component takes
        // no AID. If either is null, a NullPointerException is thrown.
        val magstripeResponseComponent = DaggerResponseComponent.factory().create(
            transactionData,
            iPedSupplier(), device
        )
            .generateMagstripeResponseComponent().create(
                transactionData.cardDetails!!,
                transactionData.amount!!.value(),
                transactionData.amount!!.currency(),
            )
        // The component is attached first, so it is registered with the handler before the request
        // event below is raised.
        InstancesManager.asyncEventHandler.magstripeResponseEvents(magstripeResponseComponent)
        setCustomField(
            transactionData, preAuthorizationRequest, transactionData.payment_scenario
        )
        // The status changes only once the request fields are final, just before the request is
        // handed to the event handler.
        InstancesManager.transactionStatus.waitingHostSend()
        InstancesManager.asyncEventHandler.handleEvent(
            RequestProcessingEvents.PreAuthorization(
                preAuthorizationRequest
            )
        )
    }

    /**
     * A fallback other than NO_FALLBACK sets CHIPFAILMAGSTRIPE; without one, UNKNOWN becomes
     * MAGSTRIPE and other scenarios are kept. The field is written only when both name and value
     * are set, which is true just for TECHNICAL_FALLBACK and NO_AID_FALLBACK. For example,
     * TECHNICAL_FALLBACK produces ("fallbackType", TECHNICAL_FALLBACK.value), while NO_FALLBACK
     * produces no field.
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

    override suspend fun execute(eventPayload: GenerateRequestEvent.MagstripePreAuthorization) {
        // When the network check fails, nothing is built or dispatched and the event is silently
        // discarded.
        if (!Utils.verifyNetwork()) return
        val transactionData = transactionDataSupplier()
        // The cast of currentOperation to PreAuthorizationOperation throws ClassCastException for
        // any other operation type.
        generateMagstripeTransaction(
            transactionData, PreAuthorizationRequestFactory.createPreAuthorizationRequest(
                transactionData, transactionData.currentOperation as PreAuthorizationOperation
            )
        )
    }


}
