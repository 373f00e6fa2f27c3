/*
 * Sends a tokenization request body to the card reader API and hands the reply to the tokenize
 * listener. That listener comes from a response component built per event from the current
 * transaction data, PED and terminal type.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

internal class TokenizationRequestViscusProcessing(
	private val crApiInterface: CrApiInterface,
	private val transactionDataSupplier: () -> TransactionData,
	private val iPedSupplier: () -> IPed,
	private val terminalType: TerminalType
) : AsyncEventListener<RequestProcessingEvents.Tokenization> {

	override suspend fun execute(eventPayload: RequestProcessingEvents.Tokenization) {
		// Read at run time so that the handler, registered once, sees the current transaction.
		val transactionData = transactionDataSupplier.invoke()
		val responseComponent = transactionData.let {
			DaggerResponseComponent.factory().create(it, iPedSupplier.invoke(), terminalType)
		}
		// enqueue is asynchronous, so execute finishes before any response is handled.
		crApiInterface
			.tokenization(eventPayload.body)
			.enqueue(
				responseComponent.generateTokenizeResponseRetrofitListener()
			)
	}
}
