/*
 * Sends a card PAN request to the card reader API and routes the reply to a listener built from a
 * fresh response component. The transaction data and PED are fetched when the event runs, not when
 * the handler is created.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure

import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.response.infrastructure.retrofit.CardPanResponseRetrofitListener
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.crapi.CrApiInterface
import com.pax.dal.IPed

internal class CardPanRequestViscusProcessing(
	private val crApiInterface: CrApiInterface,
	private val transactionDataSupplier: () -> TransactionData,
	private val iPedSupplier: () -> IPed,
	private val terminalType: TerminalType
) : AsyncEventListener<RequestProcessingEvents.CardPan> {
	/**
	 * Returns once the call is enqueued. The result arrives later on the listener.
	 */
	override suspend fun execute(eventPayload: RequestProcessingEvents.CardPan) {
		val transactionData = transactionDataSupplier.invoke()
		val responseComponent = transactionData.let {
			// A new component is built per event, so the listener is tied to this transaction's
			// data and PED.
			DaggerResponseComponent.factory().create(it, iPedSupplier.invoke(), terminalType)
		}
		val listener: CardPanResponseRetrofitListener =
			responseComponent.generateCardPanResponseRetrofitListener()
		crApiInterface
			.cardpan(eventPayload.body)
			.enqueue(
				listener
			)
	}
}
