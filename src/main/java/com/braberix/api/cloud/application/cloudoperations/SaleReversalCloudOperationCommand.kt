/*
 * Carries out a cloud sale reversal. execute validates the request, announces a VOID_SALE to the
 * event handler and logs the original transaction id. It then asks the Hapi delegate to reverse
 * that transaction and returns whether the operation started.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.options.InternalSaleReversalOptions
import java.math.BigInteger

internal class SaleReversalCloudOperationCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val originalTransactionId: String,
    private val transactionReference: String,
    private val options: InternalSaleReversalOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        // isBlank also rejects an empty or spaces-only original id, so an id of "  " returns false
        // before any event or log.
        if (currency != null && amount != null && !originalTransactionId.isBlank()) {
            eventHandler.transactionStarted(
                TransactionType.VOID_SALE,
                amount,
                currency,
                transactionReference
            )
            Logger.info("CLOUD - Received cloud sale reversal of $originalTransactionId")
            // The amount and currency go along with the original id, and the result comes only
            // from the delegate's operationStarted flag.
            return delegate.saleReversal(
                amount,
                currency,
                originalTransactionId,
                options
            ).operationStarted
        }
        return false
    }
}
