/*
 * Registers one listener per request-event type on an AsyncEventHandler, so an event can be
 * dispatched by its GenerateRequestEvent class. The single function builds every listener once
 * from the same three arguments, so all listeners share the same supplier objects and terminal
 * type. The function must run before events of these types are handled, since only it performs the
 * registration.
 */
package com.braberix.api.paymentsdk.eventhandling.request.domain

import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.request.application.CardPanTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.ForcedReversalTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.ReversalTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.TokenizeCardTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.TokenizedOperationTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.preauthorization.ChipPreAuthorizationTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.preauthorization.ContactlessPreAuthorizationTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.preauthorization.MagstripePreAuthorizationTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.refund.ChipRefundTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.refund.ContactlessRefundTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.refund.MagstripeRefundTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.sale.ChipSaleTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.sale.ContactlessSaleTransactionAsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.application.sale.MagstripeSaleTransactionAsyncEventListener
import com.braberix.api.paymentsdk.response.application.ResendRequestTransactionAsyncEvent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.pax.dal.IPed

/**
 * Uses the handler's indexed-assignment operator with the event's KClass as the key, so each
 * GenerateRequestEvent subtype is paired with exactly one listener built here. The suppliers are
 * passed on as they are, not called, so this function never reads TransactionData or IPed itself.
 */
internal fun AsyncEventHandler.transactionEvents(
    transactionDataSupplier: () -> TransactionData,
    iPedSupplier: () -> IPed,
    device: TerminalType
) {
    // Sale, refund and pre-authorization each get separate listeners for contactless, chip and
    // magstripe, so the card entry method is settled by the event subtype rather than inside a
    // shared listener.
    this[GenerateRequestEvent.ContactlessSale::class] = ContactlessSaleTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)
    this[GenerateRequestEvent.ChipSale::class] = ChipSaleTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)
    this[GenerateRequestEvent.MagstripeSale::class] = MagstripeSaleTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)

    this[GenerateRequestEvent.ContactlessRefund::class] = ContactlessRefundTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)
    this[GenerateRequestEvent.ChipRefund::class] = ChipRefundTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)
    this[GenerateRequestEvent.MagstripeRefund::class] = MagstripeRefundTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)

    this[GenerateRequestEvent.ContactlessPreAuthorization::class] =
        ContactlessPreAuthorizationTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)
    this[GenerateRequestEvent.ChipPreAuthorization::class] =
        ChipPreAuthorizationTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)
    this[GenerateRequestEvent.MagstripePreAuthorization::class] =
        MagstripePreAuthorizationTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)

    // Card PAN and tokenize-card requests take the same three arguments as the payment listeners.
    this[GenerateRequestEvent.CardPan::class] = CardPanTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)
    this[GenerateRequestEvent.TokenizeCard::class] = TokenizeCardTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)

    // Forced reversal has its own key, separate from GenerateRequestEvent.Reversal below, so each
    // one reaches only its own listener.
    this[GenerateRequestEvent.ForcedReversal::class] = ForcedReversalTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)

    // Unlike the others, this listener gets only the transaction-data supplier, so it has no
    // access to the IPed supplier or the terminal type.
    this[GenerateRequestEvent.TokenizedOperation::class] = TokenizedOperationTransactionAsyncEventListener(transactionDataSupplier)

    this[GenerateRequestEvent.Reversal::class] = ReversalTransactionAsyncEventListener(transactionDataSupplier, iPedSupplier, device)

    // Resend requests are also handled by an object built from the transaction-data supplier
    // alone, with no IPed supplier or terminal type.
    this[GenerateRequestEvent.ResendRequest::class] = ResendRequestTransactionAsyncEvent(transactionDataSupplier)
}
