/*
 * Starts a MoTo sale requested from the cloud, but only when both currency and amount are present.
 * Otherwise execute returns false, and no event is raised and the delegate is never called. When
 * both are set, it announces the start with the transaction reference, logs the formatted amount
 * and returns the delegate's operationStarted flag.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.options.InternalMoToOptions

import java.math.BigInteger

class MotoSaleCloudOperationCommand(
    private val currency: com.braberix.api.shared.Currency?,
    private val amount: BigInteger?,
    private val transactionReference: String,
    private val options: InternalMoToOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        return if (currency != null && amount != null) {
            // The start event goes out before motoSale is called, so listeners see it even when
            // the delegate then reports that nothing started.
            eventHandler.transactionStarted(TransactionType.MOTO_SALE, amount, currency, transactionReference)
            Logger.info("CLOUD - Received cloud MoTo sale ${I18n.formatCurrency(amount, currency)}")
            delegate.motoSale(amount, currency, options).operationStarted
        } else false
    }
}
