/*
 * Handles a payment request event by storing it as a store-and-forward transaction and then
 * publishing one outcome event. execute only launches executeUseCase in the injected scope and
 * returns, so the caller does not wait for the insert, and any exception surfaces in that scope
 * rather than to the caller. executeUseCase takes the card, amount, currency and reference from
 * the request and passes them, with the shared transaction data, to InsertSafTransaction. It then
 * turns the Left or Right result into an event for the shared async event handler.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEvent
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.eventhandling.saftransactions.application.responsedotgenerator.PaymentSafResponseDTOGenerator
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafAmount
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.InsertSafTransactionException
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.Currency
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.networking.crapi.model.PaymentRequest
import com.braberix.api.shared.tlv.Pan
import com.braberix.api.shared.tlv.Track2Data
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PaymentRequestSafProcessing(
    private val paymentSafResponseDTOGenerator: PaymentSafResponseDTOGenerator,
    private val insertSafTransaction: InsertSafTransaction,
    private val scope: CoroutineScope,
): AsyncEventListener<RequestProcessingEvents.Payment> {

    override suspend fun execute(eventPayload: RequestProcessingEvents.Payment) {
        // The launched coroutine outlives this call, so code running after execute returns cannot
        // assume the transaction has been inserted yet.
        scope.launch {
            executeUseCase(eventPayload)
        }
    }

    internal suspend fun executeUseCase(eventPayload: RequestProcessingEvents.Payment) {
        val request: PaymentRequest = eventPayload.body
        // The request's track2Data must be a Track2Data with a PAN; otherwise the cast or the !!
        // throws before anything is inserted.
        val track2Data: Pan = (request.track2Data as Track2Data).getPan()!!
        // Amount, currency and reference are also required; a null in any of them throws here, so
        // no event is sent for that request.
        val amount = SafAmount.create(request.amount!!)
        val currency = Currency.parseAlphaOrCode(request.currency!!)
        val transactionReference = request.transactionReference!!
        // This is read when the coroutine runs, not when execute was called.
        val transactionData: TransactionData = InstancesManager.transactionData
        val event: AsyncEvent = insertSafTransaction.execute(
            track2Data,
            transactionReference,
            amount,
            currency,
            transactionData,
            request
        ).fold(
            ifLeft = {
                when(it) {
                    // Each insert failure becomes a result event keyed by a message type. Because
                    // the when produces the event value, every exception case needs a branch.
                    InsertSafTransactionException.MaximumAmountExceeded -> TransactionResultEvents.GenerateTransactionResultFromMessageType(
                        MessageType.MAXIMUM_AMOUNT_EXCEEDED
                    )
                    // Unknown errors and duplicate inserts are both reported as a plain decline.
                    InsertSafTransactionException.SafTransactionUnknownError,
                    InsertSafTransactionException.SafTransactionAlreadyExists -> TransactionResultEvents.GenerateTransactionResultFromMessageType(
                        MessageType.TRANSACTION_DECLINED
                    )
                    InsertSafTransactionException.MaximumAmountExceededByPan -> TransactionResultEvents.GenerateTransactionResultFromMessageType(
                        MessageType.MAXIMUM_AMOUNT_EXCEEDED_BY_PAN
                    )
                    InsertSafTransactionException.ExpiredCard -> TransactionResultEvents.GenerateTransactionResultFromMessageType(
                        MessageType.EXPIRED_CARD
                    )
                    InsertSafTransactionException.PrepaidCard -> TransactionResultEvents.GenerateTransactionResultFromMessageType(
                        MessageType.PREPAID_CARD
                    )
                }
            },
            ifRight = {
                ResponseEvent.MagstripeTransactionCompletedEvent(
                    paymentSafResponseDTOGenerator.generate(request)
                )
            }
        )
        // The event is dispatched on both paths: a result event for a rejected insert, or a
        // completed magstripe event built by PaymentSafResponseDTOGenerator.
        InstancesManager.asyncEventHandler.handleEvent(event)
    }

}
