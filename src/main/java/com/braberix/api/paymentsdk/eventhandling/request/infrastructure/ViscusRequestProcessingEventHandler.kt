/*
 * Registers, on an AsyncEventHandler, which listener handles each request processing event class
 * for chip, contactless and magstripe reads. Each entry-mode function first registers the shared
 * set: payment, card PAN, tokenization, tokenized operation, reversal and forced reversal. It then
 * adds its own authorization, refund, linked refund and pre-authorization listeners where it has
 * them. Every listener gets the same card reader API instance, transaction data supplier, PED
 * supplier and terminal type. Only the handler class for those four entry-mode events varies.
 */
package com.braberix.api.paymentsdk.eventhandling.request.infrastructure

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.linkedrefund.ChipLinkedRefundRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.linkedrefund.ContactlessLinkedRefundRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.linkedrefund.MagstripeLinkedRefundRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.preauth.ChipPreAuthRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.preauth.ContactlessPreAuthRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.preauth.MagstripePreAuthRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.refund.ChipRefundRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.refund.ContactlessRefundRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.refund.MagstripeRefundRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.reversal.ForcedReversalRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.reversal.ReversalRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.sale.ChipAuthorizationRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.sale.ContactlessAuthorizationRequestViscusProcessing
import com.braberix.api.paymentsdk.eventhandling.request.infrastructure.sale.PaymentRequestViscusProcessing
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.pax.dal.IPed

/**
 * Utility extensions for when we want to process different operation types to map onto their corresponding Request operations
 */

internal fun AsyncEventHandler.viscusRequestChipProcessingEvents(
	transactionDataSupplier: () -> TransactionData,
	iPedSupplier: () -> IPed,
	device: TerminalType
) {
	// Chip variant: the shared set goes in first. Its keys and the four chip-specific keys below
	// don't overlap, so this order overrides nothing.
	viscusRequestCommonProcessingEvents(transactionDataSupplier, iPedSupplier, device)
	set(
		RequestProcessingEvents.Authorization::class,
		ChipAuthorizationRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.LinkedRefund::class,
		ChipLinkedRefundRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.Refund::class,
		ChipRefundRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.PreAuthorization::class,
		ChipPreAuthRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
}

/**
 * InstancesManager.cardReaderApi and getEmvBridge() are read once here, at registration, so each
 * listener keeps the instances current at that moment. Only transaction data and the PED are
 * fetched per event, through the suppliers. The tokenized operation listener is the only one given
 * a coroutine scope, the EMV bridge's card reading scope, which it hands on to its Retrofit
 * listener.
 */
internal fun AsyncEventHandler.viscusRequestCommonProcessingEvents(
	transactionDataSupplier: () -> TransactionData,
	iPedSupplier: () -> IPed,
	device: TerminalType
) {
	set(
		RequestProcessingEvents.Payment::class,
		PaymentRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.CardPan::class,
		CardPanRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.Tokenization::class,
		TokenizationRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.TokenizedOperation::class,
		TokenizedOperationRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device,
			InstancesManager.emvBridge.cardReadingScope
		)
	)
	set(
		RequestProcessingEvents.Reversal::class,
		ReversalRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.ForcedReversal::class,
		ForcedReversalRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
}

/**
 * Contactless variant: the shared set plus contactless classes for authorization, linked refund,
 * refund and pre-authorization.
 */
internal fun AsyncEventHandler.viscusRequestContactlessProcessingEvents(
	transactionDataSupplier: () -> TransactionData,
	iPedSupplier: () -> IPed,
	device: TerminalType
) {
	// Registered first; its keys don't overlap with the four set below.
	viscusRequestCommonProcessingEvents(transactionDataSupplier, iPedSupplier, device)
	set(
		RequestProcessingEvents.Authorization::class,
		ContactlessAuthorizationRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.LinkedRefund::class,
		ContactlessLinkedRefundRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.Refund::class,
		ContactlessRefundRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.PreAuthorization::class,
		ContactlessPreAuthRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
}

/**
 * Magstripe variant: registers only linked refund, refund and pre-authorization on top of the
 * shared set. It sets no Authorization listener.
 */
internal fun AsyncEventHandler.viscusRequestMagstripeProcessingEvents(
	transactionDataSupplier: () -> TransactionData,
	iPedSupplier: () -> IPed,
	device: TerminalType
) {
	// The shared set goes in first, as in the other variants.
	viscusRequestCommonProcessingEvents(transactionDataSupplier, iPedSupplier, device)
	set(
		RequestProcessingEvents.LinkedRefund::class,
		MagstripeLinkedRefundRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.Refund::class,
		MagstripeRefundRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
	set(
		RequestProcessingEvents.PreAuthorization::class,
		MagstripePreAuthRequestViscusProcessing(
			InstancesManager.getCardReaderApi(),
			transactionDataSupplier,
			iPedSupplier,
			device
		)
	)
}
