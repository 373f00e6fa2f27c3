/*
 * Starts the refund step of a tokenized refund. The transaction data is advanced to the event's
 * next operation, and its payment scenario then picks which refund request event to raise: chip,
 * magstripe or contactless.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.TransactionDataFactory
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PaymentScenario

class TokenizedRefundResponseUseCase
    : AsyncEventListener<ResponseEvent.TokenizedRefundResponseEvent> {
    override suspend fun execute(eventPayload: ResponseEvent.TokenizedRefundResponseEvent) {
        Logger.info("*** Tokenized Refund Response Use Case ***")
        // This must run before the when, because the payment scenario is read from the newly
        // assigned transaction data.
        InstancesManager.transactionData = TransactionDataFactory.updateTransactionDataWithNextOperation(
            eventPayload.operation, InstancesManager.transactionData)
        when (InstancesManager.transactionData.payment_scenario) {
            PaymentScenario.CHIP -> {
                Logger.info("Sending Chip Refund Request")
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ChipRefund)
            }
            PaymentScenario.MAGSTRIPE -> {
                Logger.info("Sending Magstripe Refund Request")
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.MagstripeRefund)
            }
            else -> {
                Logger.info("Sending Contactless Refund Request")
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ContactlessRefund)
            }
        }
    }
}
