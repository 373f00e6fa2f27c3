/*
 * Turns a contactless refund event into a refund request sent to the host. execute checks the
 * network, marks the status as waiting to send to the host, builds a RefundRequest from the
 * supplied TransactionData, and sends it as a linked refund when an original transaction ID
 * exists, otherwise as a plain refund. Each send path builds a contactless response component,
 * which also receives the card's third-party data, and registers its handlers. It then sets the
 * payment scenario and fallback custom field, records the reference as an incomplete transaction,
 * and dispatches the request event. The plain path takes card details from InstancesManager's
 * transaction data and the terminal type from AndroidDeviceIdentifier.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application.refund

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.RefundRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.contactlessResponseEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AndroidDeviceIdentifier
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

internal class ContactlessRefundTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    iPedSupplier: () -> IPed,
    private val device: TerminalType
) : AsyncEventListener<GenerateRequestEvent.ContactlessRefund> {
    /**
     * A supplier rather than a stored IPed, so the PED is fetched each time a response component
     * is created.
     */
    private val  iPedSupplier: () -> IPed = iPedSupplier

    /**
     * Saves a Started entry only when the reference is not yet stored. A repeat reference is
     * logged and the existing entry is not overwritten.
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
        // Uses the passed transaction data and the constructor's terminal type. cardDetails,
        // amount and aid must be non-null or the !! calls throw before any request is sent.
        // thirdPartyData is passed as is and may be null.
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
        // Handlers for contactless responses are registered before the request event is dispatched
        // at the end of this method.
        InstancesManager.asyncEventHandler.contactlessResponseEvents(component)
        setCustomField(transactionData, refundRequest, transactionData.payment_scenario)
        // The incomplete record is written only when the request carries a transaction reference.
        refundRequest.transactionReference?.let { saveTransactionToIncompleteTransactionDatabase(it) }
        // Dispatched after the request is fully prepared; LinkedRefund ties it to the original
        // transaction.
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
        // The response component here takes its terminal type from AndroidDeviceIdentifier.getDevice()
        // rather than the constructor's device field. Its card details, AID and third-party data
        // are read from InstancesManager.transactionData, while the amount and currency come
        // from the transactionData parameter.
        val component = DaggerResponseComponent.factory()
            .create(transactionData, iPedSupplier.invoke(), AndroidDeviceIdentifier.getDevice())
            .generateContactlessResponseFactory()
            .create(
                InstancesManager.transactionData.cardDetails!!,
                transactionData.amount!!.value(),
                transactionData.amount!!.currency(),
                InstancesManager.transactionData.cardDetails!!.aid!!,
                InstancesManager.transactionData.cardDetails!!.thirdPartyData
            )
        // Handlers are registered before the Refund event below is dispatched.
        InstancesManager.asyncEventHandler.contactlessResponseEvents(component)
        setCustomField(transactionData, refundRequest, transactionData.payment_scenario)
        refundRequest.transactionReference?.let { saveTransactionToIncompleteTransactionDatabase(it) }
        InstancesManager.asyncEventHandler.handleEvent(
            RequestProcessingEvents.Refund(
                refundRequest
            )
        )
    }

    /**
     * Maps the fallback type to a payment scenario and an optional custom field. Example:
     * NO_AID_FALLBACK sets CHIPFAILMAGSTRIPE and fallbackType=NO_AID_FALLBACK.value. NO_FALLBACK
     * keeps the given scenario, replacing UNKNOWN with MAGSTRIPE, and adds no field.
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
        // Only technical and no-AID fallback produce a value. Any other fallback type changes the
        // scenario but adds no custom field.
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
     * The event payload is not read; the request comes entirely from the supplied transaction
     * data.
     */
    override suspend fun execute(eventPayload: GenerateRequestEvent.ContactlessRefund) {
        // Without a network nothing changes: no status update, no request, no
        // incomplete-transaction record.
        if (!Utils.verifyNetwork()) return;
        InstancesManager.transactionStatus.waitingHostSend()
        val data = transactionDataSupplier.invoke()
        // The cast throws ClassCastException unless the current operation is a RefundOperation.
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
