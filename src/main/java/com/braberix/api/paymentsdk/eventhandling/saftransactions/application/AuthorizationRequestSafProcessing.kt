/*
 * Handles an authorization request by recording it as a SAF transaction instead of sending it,
 * then reports the outcome as a single event. The request's amount, currency, EMV PAN and
 * transaction reference, plus the shared transaction data, go to the insert use case. That use
 * case returns a result that is folded into a failure or a success branch. Each failure kind
 * becomes a transaction-result event with a matching message type. A success becomes a response
 * event built by the function a subclass supplies. The resulting event always goes to the shared
 * async event handler.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafAmount
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.InsertSafTransactionException
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Currency
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.networking.crapi.model.AuthorizationRequest

/**
 * Subclasses fix only the success event through successfulEvent; the mapping from failure to
 * message type here is shared by all of them.
 */
abstract class AuthorizationRequestSafProcessing(
    private val successfulEvent: (AuthorizationRequest) -> ResponseEvent,
    private val insertSafTransaction: InsertSafTransaction,
) : AsyncEventListener<RequestProcessingEvents.Authorization> {
    /**
     * All the work is in executeUseCase, which is internal and can also be called directly.
     */
    override suspend fun execute(eventPayload: RequestProcessingEvents.Authorization) {
        executeUseCase(eventPayload)
    }

    // Stores the authorization as a SAF transaction and dispatches either the failure result or the success response
    internal suspend fun executeUseCase(eventPayload: RequestProcessingEvents.Authorization) {
        val authorizationRequest = eventPayload.body

        // Amount, currency, EMV data with its PAN, and transaction reference must all be non-null.
        // Otherwise a NullPointerException is thrown before any insert happens. The request's
        // currency string is resolved with parseAlphaOrCode.
        insertSafTransaction
            .execute(
                pan = authorizationRequest.emvData!!.pan!!,
                transactionReference = authorizationRequest.transactionReference!!,
                amount = SafAmount.create(authorizationRequest.amount!!),
                currency = Currency.parseAlphaOrCode(authorizationRequest.currency!!),
                transactionData = InstancesManager.transactionData,
                request = authorizationRequest,
            ).fold(
                ifLeft = { exception ->
                    when (exception) {
                        // Over-limit failures are reported under their own message type, so the
                        // result shows why the offline authorization was refused.
                        InsertSafTransactionException.MaximumAmountExceeded -> {
                            TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.MAXIMUM_AMOUNT_EXCEEDED)
                        }

                        // A duplicate and an unknown insert error both end as a plain decline, so
                        // the result event does not tell them apart.
                        InsertSafTransactionException.SafTransactionAlreadyExists,
                        InsertSafTransactionException.SafTransactionUnknownError,
                        -> {
                            TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.TRANSACTION_DECLINED)
                        }

                        // The limit here is tracked per card PAN, apart from the
                        // single-transaction maximum handled above.
                        InsertSafTransactionException.MaximumAmountExceededByPan -> {
                            TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.MAXIMUM_AMOUNT_EXCEEDED_BY_PAN)
                        }

                        // Expired and prepaid cards are refused with their own message types.
                        InsertSafTransactionException.ExpiredCard -> {
                            TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.EXPIRED_CARD)
                        }

                        InsertSafTransactionException.PrepaidCard -> {
                            TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.PREPAID_CARD)
                        }
                    }
                },
                ifRight = {
                    successfulEvent(authorizationRequest)
                },
            ).also {
                // Exactly one event is dispatched per request, on either branch.
                InstancesManager.asyncEventHandler.handleEvent(it)
            }
    }
}
