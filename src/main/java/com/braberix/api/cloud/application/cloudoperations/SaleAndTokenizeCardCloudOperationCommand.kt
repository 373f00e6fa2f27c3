/*
 * Starts a sale that also tokenizes the card, on a cloud request. Null currency or amount gives
 * false with no event. Otherwise the start is reported as SALE_AND_TOKENIZE_CARD with the
 * reference, and the amount is logged. delegate.sale is then called with SaleAndTokenizeOptions,
 * and its operationStarted flag is returned.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.options.SaleAndTokenizeOptions

import java.math.BigInteger

class SaleAndTokenizeCardCloudOperationCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val transactionReference: String,
    private val options: SaleAndTokenizeOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {

    override fun execute(): Boolean {
        return if (currency != null && amount != null) {
            eventHandler.transactionStarted(TransactionType.SALE_AND_TOKENIZE_CARD, amount, currency, transactionReference)
            Logger.info("CLOUD - Received cloud sale and tokenize ${I18n.formatCurrency(amount, currency)}")
            // No separate tokenize call is made here. delegate.sale receives the
            // SaleAndTokenizeOptions as its options argument.
            delegate.sale(amount, currency, options).operationStarted
        } else {
            false
        }
    }
}
