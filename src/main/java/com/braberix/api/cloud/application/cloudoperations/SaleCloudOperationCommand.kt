/*
 * Turns a cloud sale request into a local sale. execute checks that currency and amount arrived,
 * announces a SALE to the event handler and logs the formatted amount. It then hands the sale to
 * the Hapi delegate and returns whether it started.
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

internal class SaleCloudOperationCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val transactionReference: String,
    private val options: InternalSaleOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        // If either value is missing, the request is refused with false and no transactionStarted
        // event fires.
        if (currency != null && amount != null) {
            eventHandler.transactionStarted(
                TransactionType.SALE,
                amount,
                currency,
                transactionReference
            )
            Logger.info("CLOUD - Received cloud sale ${I18n.formatCurrency(amount, currency)}")
            return delegate.sale(amount, currency, options).operationStarted
        }
        return false
    }
}
