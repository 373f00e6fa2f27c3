/*
 * Runs a cloud sale paid with a tokenized card. execute requires currency and amount, announces
 * the sale to the event handler as an ordinary SALE and logs the formatted amount. It returns
 * whether the Hapi delegate's tokenizedOperation started.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.options.InternalSaleOptions
import java.math.BigInteger

internal class TokenizedSaleCloudOperationCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val transactionReference: String,
    private val options: InternalSaleOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        // A missing currency or amount returns false before anything is announced or logged.
        if (currency != null && amount != null) {
            eventHandler.transactionStarted(
                TransactionType.SALE,
                amount,
                currency,
                transactionReference
            )
            Logger.info("CLOUD - Received cloud tokenized sale ${I18n.formatCurrency(amount, currency)}")
            // The request goes to tokenizedOperation rather than sale, although the announced
            // event type is still SALE.
            return delegate.tokenizedOperation(amount, currency, options).operationStarted
        }
        return false
    }
}
