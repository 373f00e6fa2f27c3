/*
 * Turns a chip pre-authorization event into a dispatched pre-authorization request. execute checks
 * the network, builds the request from the supplied transaction data and passes it to
 * generateChipTransaction. That method builds a chip response component through Dagger and
 * registers it with the shared async event handler. It then sets the request's payment scenario
 * and fallback field, and finally raises a PreAuthorization processing event.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application.preauthorization

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.PreAuthorizationRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.chipResponseEvents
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
 * Transaction data and the PED come through suppliers, so each event reads the values current at
 * that time rather than values fixed at construction.
 */
class ChipPreAuthorizationTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val device: TerminalType
) : AsyncEventListener<GenerateRequestEvent.ChipPreAuthorization> {

    private fun generateChipTransaction(
        transactionData: TransactionData,
        preAuthorizationRequest: PreAuthorizationRequest
    ) {
        // Card details, amount and AID are read from InstancesManager.transactionData, not from
        // the transactionData parameter. If the card details, the amount or the AID is null, a
        // NullPointerException is thrown here.
        val chipResponseComponent = DaggerResponseComponent.factory().create(
            transactionData,
            iPedSupplier(), device
        )
            .generateChipResponseFactory().create(
                InstancesManager.transactionData.cardDetails!!,
                InstancesManager.transactionData.amount!!.value(),
                InstancesManager.transactionData.amount!!.currency(),
                InstancesManager.transactionData.cardDetails!!.aid!!
            )
        // The component is registered before the PreAuthorization event is raised below, so it is
        // already attached when the request is handled.
        InstancesManager.asyncEventHandler.chipResponseEvents(chipResponseComponent)
        chipResponseComponent.generateChipEmvPreAuthorizationResponseRetrofitListener()
        setCustomField(
            transactionData, preAuthorizationRequest, transactionData.payment_scenario
        )
        InstancesManager.asyncEventHandler.handleEvent(
            RequestProcessingEvents.PreAuthorization(
                preAuthorizationRequest
            )
        )
    }

    /**
     * Any fallback type other than NO_FALLBACK forces CHIPFAILMAGSTRIPE. Otherwise UNKNOWN becomes
     * MAGSTRIPE and any other scenario passes through unchanged. A custom field is added only when
     * both name and value are non-blank, which happens just for TECHNICAL_FALLBACK and
     * NO_AID_FALLBACK. For example, TECHNICAL_FALLBACK yields CHIPFAILMAGSTRIPE plus
     * ("fallbackType", TECHNICAL_FALLBACK.value), while NO_FALLBACK with UNKNOWN yields MAGSTRIPE
     * and no field.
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

    override suspend fun execute(eventPayload: GenerateRequestEvent.ChipPreAuthorization) {
        // With no network the event is dropped silently: no request is built and nothing is
        // dispatched.
        if (!Utils.verifyNetwork()) return
        val transactionData = transactionDataSupplier()
        // The cast throws ClassCastException when currentOperation is not a
        // PreAuthorizationOperation.
        generateChipTransaction(
            transactionData, PreAuthorizationRequestFactory.createPreAuthorizationRequest(
                transactionData, transactionData.currentOperation as PreAuthorizationOperation
            )
        )
    }


}
