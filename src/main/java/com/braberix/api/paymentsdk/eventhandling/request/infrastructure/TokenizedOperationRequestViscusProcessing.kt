/*
 * Runs a tokenized operation by sending the tokenization body to the card reader API with its own
 * listener instead of the stock tokenize one. The response event is chosen from the operation's
 * second step. The same mapping function feeds both the success handler and the loyalty failure
 * handler, so both paths emit the same event type. The success handler is also shared with a
 * transaction status checker for ViscusTokenizeResponse, which maps a recovered result the same
 * way.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
import com.braberix.api.paymentsdk.response.application.HandleSuccessfulResponse
import com.braberix.api.paymentsdk.response.application.TransactionStatusCheckerService
import com.braberix.api.paymentsdk.response.application.failure.TokenizeLoyaltyTransactionOnFailure
import com.braberix.api.paymentsdk.response.domain.ResponseDTO
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.RetrofitListener
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.braberix.api.shared.networking.crapi.model.response.ViscusTokenizeResponse
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.operations.RefundOperation
import com.braberix.api.shared.operations.RefundReversalOperation
import com.braberix.api.shared.operations.SaleReversalOperation
import com.braberix.api.shared.operations.TokenizedOperation
import com.braberix.api.shared.operations.mappers.salemappers.NoPreEnteredSaleDtoToOperation
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.SaleOptions
import com.pax.dal.IPed
import kotlinx.coroutines.CoroutineScope

class TokenizedOperationRequestViscusProcessing(
	private val crApiInterface: CrApiInterface,
	private val transactionDataSupplier: () -> TransactionData,
	private val iPedSupplier: () -> IPed,
	private val terminalType: TerminalType,
	private val scope: CoroutineScope
) : AsyncEventListener<RequestProcessingEvents.TokenizedOperation> {

	// Chooses the response event built for the second operation of the tokenized operation
	private fun getLamdba(
		operation: OperationWithAmountAndCurrency?,
		firstOperationOptions: Options
	): (ResponseDTO) -> ResponseEvent = when (operation) {
		is RefundOperation -> {
			{ it: ResponseDTO ->
				ResponseEvent.TokenizedRefundResponseEvent(
					it, operation
				)
			}
		}
		is SaleReversalOperation -> {
			{ it: ResponseDTO ->
				ResponseEvent.SuccessfulTokenizedSaleReversalResponseEvent(
					it, operation
				)
			}
		}
		is RefundReversalOperation -> {
			{ it: ResponseDTO ->
				ResponseEvent.SuccessfulTokenizedRefundResponseEvent(
					it, operation
				)
			}
		}
		else -> {
			{ it: ResponseDTO ->
				ResponseEvent.NoPreEnteredSaleResponseEvent(
					it,
					(firstOperationOptions as? SaleOptions)?.let { op ->
						NoPreEnteredSaleDtoToOperation(
							op.tipConfiguration
						)
					}
						?: NoPreEnteredSaleDtoToOperation(null)
				)
			}
		}
	}

	/**
	 * Fetches transaction data and the PED at call time, then returns once the request is
	 * enqueued.
	 */
	override suspend fun execute(eventPayload: RequestProcessingEvents.TokenizedOperation) {
		val transactionData = transactionDataSupplier.invoke()
		// Precondition: the current operation must be a TokenizedOperation. Any other type makes
		// this cast throw.
		val tokenizedOperation = transactionData.currentOperation as TokenizedOperation
		// Example: a RefundOperation second step gives TokenizedRefundResponseEvent. A step that
		// matches none of the three listed types gives NoPreEnteredSaleResponseEvent. That event
		// takes the tip configuration only when the first operation's options are SaleOptions;
		// otherwise it gets null.
		val lamdba = getLamdba(tokenizedOperation.secondOperation(), tokenizedOperation.options)
		val responseComponent = transactionData.let {
			DaggerResponseComponent.factory().create(it, iPedSupplier.invoke(), terminalType)
		}
		// Built once and passed both to the listener and to the status checker below, so both
		// paths use the same success and failure mappers.
		val response = HandleSuccessfulResponse(
			responseComponent.generateTokenizedOperationResponseMapper(),
			lamdba,
			responseComponent.generateFailedResponseMapper()
		)
		// The coroutine scope given here is the card reading scope supplied when this handler was
		// registered.
		val listener = RetrofitListener(
			transactionData,
			responseComponent.generateCrApiUniqueMessageIdGenerator(),
			responseComponent.generateGenericErrorFromViscus(),
			TokenizeLoyaltyTransactionOnFailure(lamdba),
			response,
			TransactionStatusCheckerService(
				InstancesManager.getTransactionStatusInstance(
					ViscusTokenizeResponse::class.java
				),
				response,
				CommonTransactionStatusServiceError()
			),
			scope
		)
		// Same endpoint as plain tokenization; only the listener differs.
		crApiInterface.tokenization(eventPayload.body)
			.enqueue(
				listener
			)
	}
}
