/*
 * Responds to a ResendRequest by posting again the request-generation event that matches the
 * current transaction. It reads the transaction data through the supplier and picks the sale,
 * refund or preauthorization family by transaction type. It then picks the contactless, chip or
 * magstripe variant by the formatted payment scenario and hands the chosen event to the async
 * handler.
 */
package com.braberix.api.paymentsdk.response.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionType

internal class ResendRequestTransactionAsyncEvent(private val transactionDataSupplier: () -> TransactionData) :
    AsyncEventListener<GenerateRequestEvent.ResendRequest> {
    private fun getPreAuthorizationEvent(paymentScenario: PaymentScenario): GenerateRequestEvent {
        // The scenario goes through Utils.formatPaymentScenario before matching. Any result other
        // than CONTACTLESS or CHIP falls through to the magstripe variant.
        return when (Utils.formatPaymentScenario(paymentScenario)) {
            PaymentScenario.CONTACTLESS -> GenerateRequestEvent.ContactlessPreAuthorization
            PaymentScenario.CHIP -> GenerateRequestEvent.ChipPreAuthorization
            else -> GenerateRequestEvent.MagstripePreAuthorization
        }
    }

    private fun getRefundEvent(paymentScenario: PaymentScenario): GenerateRequestEvent {
        return when (Utils.formatPaymentScenario(paymentScenario)) {
            PaymentScenario.CONTACTLESS -> GenerateRequestEvent.ContactlessRefund
            PaymentScenario.CHIP -> GenerateRequestEvent.ChipRefund
            else -> GenerateRequestEvent.MagstripeRefund
        }
    }

    private fun getSaleEvent(paymentScenario: PaymentScenario): GenerateRequestEvent {
        return when (Utils.formatPaymentScenario(paymentScenario)) {
            PaymentScenario.CONTACTLESS -> GenerateRequestEvent.ContactlessSale
            PaymentScenario.CHIP -> GenerateRequestEvent.ChipSale
            else -> GenerateRequestEvent.MagstripeSale
        }
    }

    override suspend fun execute(eventPayload: GenerateRequestEvent.ResendRequest) {
        // The supplier is called on each event, so the transaction data read is the data current
        // at execution, not the data present at construction.
        val transactionData = transactionDataSupplier()
        // Every type other than SALE or REFUND is resent as a preauthorization. For example,
        // REFUND with CHIP gives ChipRefund, while any other type with CONTACTLESS gives
        // ContactlessPreAuthorization.
        val event: GenerateRequestEvent = when (transactionData.transaction_type) {
            TransactionType.SALE -> getSaleEvent(transactionData.payment_scenario)
            TransactionType.REFUND -> getRefundEvent(transactionData.payment_scenario)
            else -> getPreAuthorizationEvent(transactionData.payment_scenario)
        }
        InstancesManager.asyncEventHandler.handleEvent(event)
    }
}
