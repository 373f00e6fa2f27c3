/*
 * On a contactless resume event, picks the next step from the current transaction type and posts
 * it to the shared async event handler: sale types request a contactless sale, refunds request a
 * contactless refund, and any other type produces a transaction result from the default message
 * type.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase.successfultokenizedsale

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.TransactionType

internal class ContactlessResumeOperationUseCase(
    private val transactionDataSupplier: () -> TransactionData?,
) : AsyncEventListener<ResponseEvent.ContactlessResumeResponseEvent> {
    override suspend fun execute(eventPayload: ResponseEvent.ContactlessResumeResponseEvent) {
        // The supplier is invoked on every event, so the type is the one in the transaction data
        // when the resume happens, not when this use case was built.
        val transactionData = transactionDataSupplier.invoke()
        when (transactionData?.transaction_type) {
            // A tokenizing sale follows the same path as a plain sale.
            TransactionType.SALE,
            TransactionType.SALE_AND_TOKENIZE_CARD,
            -> {
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ContactlessSale)
            }

            TransactionType.REFUND -> {
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ContactlessRefund)
            }

            else -> {
                InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(MessageType.DEFAULT_MESSAGE))
            }
        }
    }
}
