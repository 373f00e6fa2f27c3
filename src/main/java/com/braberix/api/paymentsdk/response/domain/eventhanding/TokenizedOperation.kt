/*
 * Registers, on an AsyncEventHandler, the use case that handles each tokenized-operation response
 * event, keyed by the event's class. Resume, refund and reversal events get fixed handlers, while
 * the handler for NoPreEnteredSaleResponseEvent is picked once from the payment scenario passed
 * in. The shared eventHandler reaches only the sale use cases, and the transaction data supplier
 * only the contactless resume handler.
 */
package com.braberix.api.paymentsdk.response.domain.eventhanding

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.response.application.responseusecase.SuccessfulTokenizedRefundReversalUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.SuccessfulTokenizedSaleReversalUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.TokenizedRefundResponseUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale.ChipResumeOperationUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale.ChipSuccessfulTokenizedSaleUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale.ContactlessResumeOperationUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale.ContactlessSuccessfulTokenizedSaleUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale.MagstripeResumeOperationUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale.MagstripeSuccessfulTokenizedSaleUseCase
import com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale.SuccessfulTokenizedSaleUseCase
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.PaymentScenario

/**
 * Call this before the events arrive; because the sale handler is chosen here, a later change of
 * payment scenario takes effect only after another call.
 */
fun AsyncEventHandler.tokenizedOperationEvents(
    transactionDataSupplier: () -> TransactionData?,
    paymentScenario: PaymentScenario,
    eventHandler: EventHandler
) {
    this[ResponseEvent.ChipResumeResponseEvent::class] = ChipResumeOperationUseCase()
    // Gets the supplier rather than a TransactionData, so it can ask for the data, which may be
    // null, when it needs it rather than at registration.
    this[ResponseEvent.ContactlessResumeResponseEvent::class] =
        ContactlessResumeOperationUseCase(transactionDataSupplier)
    // The emvBridge is read from InstancesManager here, at registration time.
    this[ResponseEvent.MagstripeResumeResponseEvent::class] =
        MagstripeResumeOperationUseCase(InstancesManager.emvBridge)
    this[ResponseEvent.TokenizedRefundResponseEvent::class] = TokenizedRefundResponseUseCase()
    this[ResponseEvent.SuccessfulTokenizedSaleReversalResponseEvent::class] =
        SuccessfulTokenizedSaleReversalUseCase()
    this[ResponseEvent.SuccessfulTokenizedRefundResponseEvent::class] =
        SuccessfulTokenizedRefundReversalUseCase()
    // The sale use case depends on how the card was read; anything else is handled as magstripe
    val successfulTokenizedSaleUseCase: SuccessfulTokenizedSaleUseCase = when (paymentScenario) {
        PaymentScenario.CONTACTLESS -> ContactlessSuccessfulTokenizedSaleUseCase(eventHandler)
        PaymentScenario.CHIP -> ChipSuccessfulTokenizedSaleUseCase(eventHandler)
        else -> MagstripeSuccessfulTokenizedSaleUseCase(eventHandler)
    }
    // For example, PaymentScenario.CHIP registers ChipSuccessfulTokenizedSaleUseCase for this
    // event.
    this[ResponseEvent.NoPreEnteredSaleResponseEvent::class] = successfulTokenizedSaleUseCase
}
