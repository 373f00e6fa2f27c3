/*
 * Reverses a refund on a cloud request. When currency and amount are present, it logs before it
 * examines the original id. If that id is null or blank, the result is false and no event is sent;
 * otherwise it reports VOID_REFUND before handing the operation to the delegate.
 * Missing currency or amount gives false with no event.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.options.InternalRefundReversalOptions

import java.math.BigInteger


class RefundReversalCloudOperationCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val originalTransactionId: String?,
    private val transactionReference: String,
    private val options: InternalRefundReversalOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        return if (currency != null && amount != null) {
            Logger.info("CLOUD - Received cloud refund reversal of $originalTransactionId")
            if (originalTransactionId == null || originalTransactionId.isBlank()) return false
            eventHandler.transactionStarted(TransactionType.VOID_REFUND, amount, currency, transactionReference)
            // The && chain stops at the first false, so with a null or blank id refundReversal is
            // never called. The null check also smart-casts the id to String for that call.
            originalTransactionId != null
                && !originalTransactionId.isBlank()
                && delegate.refundReversal(amount, currency, originalTransactionId, options).operationStarted
        } else {
            false
        }
    }
}
