/*
 * Turns a chip-card refund event into a refund request sent to the host. execute checks the
 * network, marks the transaction status as waiting to send to the host, builds a RefundRequest
 * from the supplied TransactionData, and then chooses a linked or a plain refund depending on
 * whether an original transaction ID is known. Both send paths do the same work in the same order.
 * They wire up chip response handling, set the payment scenario and fallback custom field, and
 * record the reference as an incomplete transaction. Only then do they dispatch the request event
 * on the shared async handler.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application.refund

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.RefundRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.chipResponseEvents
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

internal class ChipRefundTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    iPedSupplier: () -> IPed,
    private val device: TerminalType
) : AsyncEventListener<GenerateRequestEvent.ChipRefund> {
    /**
     * Kept as a supplier and invoked on every send, so an IPed is obtained only when a response
     * component is built, not when the listener is constructed.
     */
    private val iPedSupplier: () -> IPed = iPedSupplier

    /**
     * Stores the reference with status Started only if no entry exists yet. A duplicate reference
     * only logs and leaves the stored entry as it was, so repeated calls keep a single entry.
     */
    private fun saveTransactionToIncompleteTransactionDatabase(transactionReference: String) {
        if (IncompleteTransactionHelper.get(transactionReference) == null) {
            IncompleteTransactionHelper.save(
                IncompleteTransactionData(
                    transactionReference = transactionReference,
                    statusIncomplete = IncompleteTransactionStatus.Started
                )
            )
        } else {
            Logger.info("The transaction $transactionReference is already in the database")
        }
    }

    private fun sendLinkedRefund(
        transactionData: TransactionData,
        refundRequest: RefundRequest
    ) {
        // Builds the chip response component from this transaction, the PED and the terminal type.
        // The card details, the amount and the card's AID must all be non-null here, or the !!
        // calls throw NullPointerException before anything is sent.
        val component = DaggerResponseComponent.factory()
            .create(transactionData, iPedSupplier.invoke(), device)
            .generateChipResponseFactory()
            .create(
                transactionData.cardDetails!!,
                transactionData.amount!!.value(),
                transactionData.amount!!.currency(),
                transactionData.cardDetails!!.aid!!
            )
        // Response handlers are registered on the shared async handler before the request event is
        // dispatched below.
        InstancesManager.asyncEventHandler.chipResponseEvents(component)
        setCustomField(transactionData, refundRequest, transactionData.payment_scenario)
        // A null transaction reference skips the incomplete-transaction record, but the request is
        // still sent.
        refundRequest.transactionReference?.let { saveTransactionToIncompleteTransactionDatabase(it) }
        // Dispatched last, once the scenario, the custom field and the incomplete record are in
        // place. LinkedRefund marks the request as tied to an original transaction.
        InstancesManager.asyncEventHandler.handleEvent(
            RequestProcessingEvents.LinkedRefund(
                refundRequest
            )
        )
    }

    private fun sendRefund(
        transactionData: TransactionData,
        refundRequest: RefundRequest
    ) {
        // Same setup and order as sendLinkedRefund; only the dispatched event differs, a plain
        // Refund.
        val component = DaggerResponseComponent.factory()
            .create(transactionData, iPedSupplier.invoke(), device)
            .generateChipResponseFactory()
            .create(
                transactionData.cardDetails!!,
                transactionData.amount!!.value(),
                transactionData.amount!!.currency(),
                transactionData.cardDetails!!.aid!!
            )
        InstancesManager.asyncEventHandler.chipResponseEvents(component)
        setCustomField(transactionData, refundRequest, transactionData.payment_scenario)
        refundRequest.transactionReference?.let { saveTransactionToIncompleteTransactionDatabase(it) }
        InstancesManager.asyncEventHandler.handleEvent(
            RequestProcessingEvents.Refund(
                refundRequest
            )
        )
    }

    /**
     * Sets the request's payment scenario and, for technical or no-AID fallback, adds a
     * fallbackType custom field. Example: TECHNICAL_FALLBACK gives CHIPFAILMAGSTRIPE plus the
     * field fallbackType=TECHNICAL_FALLBACK.value. NO_FALLBACK with UNKNOWN gives MAGSTRIPE and no
     * field, because the name stays blank.
     */
    private fun setCustomField(
        transactionData: TransactionData,
        request: CardInvolvedWithAmountAndCurrencyRequest,
        paymentScenario: PaymentScenario
    ) {
        var customFieldValue = ""
        val customFieldName: String
        if (transactionData.fallbackType != FallBackType.NO_FALLBACK) {
            request.paymentScenario = PaymentScenario.CHIPFAILMAGSTRIPE.name
            customFieldName = "fallbackType"
        } else {
            request.paymentScenario =
                (if (paymentScenario === PaymentScenario.UNKNOWN) PaymentScenario.MAGSTRIPE else paymentScenario).name
            customFieldName = ""
        }
        // Any other type that is not NO_FALLBACK leaves the value empty, so the scenario still
        // becomes CHIPFAILMAGSTRIPE but no custom field is added.
        if (transactionData.fallbackType == FallBackType.TECHNICAL_FALLBACK) {
            customFieldValue = FallBackType.TECHNICAL_FALLBACK.value
        } else if (transactionData.fallbackType == FallBackType.NO_AID_FALLBACK) {
            customFieldValue = FallBackType.NO_AID_FALLBACK.value
        }

        if (Util.isNotBlank(customFieldName) && Util.isNotBlank(customFieldValue)) {
            request.setCustomField(customFieldName, customFieldValue)
        }
    }

    /**
     * Runs once per ChipRefund event. The payload itself is never read; all input comes from the
     * transaction data supplier.
     */
    override suspend fun execute(eventPayload: GenerateRequestEvent.ChipRefund) {
        // Without a network the method returns before the transaction status changes, so no
        // request is built or sent.
        if (!Utils.verifyNetwork()) return
        InstancesManager.transactionStatus.waitingHostSend()
        val data = transactionDataSupplier.invoke()
        // Throws ClassCastException if the current operation is not a RefundOperation.
        val currentOperation = data.currentOperation as RefundOperation
        val request = RefundRequestFactory.createRefundRequest(data, currentOperation)
        // A known original transaction ID makes this a linked refund
        if (!data.retrieveTransactionID().isBlank()) {
            sendLinkedRefund(data, request)
        } else {
            sendRefund(data, request)
        }
    }
}
