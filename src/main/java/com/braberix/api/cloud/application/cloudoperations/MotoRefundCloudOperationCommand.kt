/*
 * Starts a mail or telephone order refund from a cloud request. After the null check, it fires
 * transactionStarted, then calls the delegate with the original transaction id.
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

class MotoRefundCloudOperationCommand(
    private val currency: Currency?, private val amount: BigInteger?,
    private val transactionReference: String, private val originalTransactionId: String,
    private val options: InternalMoToOptions, private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        // A null currency or amount makes it return false before any event or delegate call.
        return if (currency != null && amount != null) {
            // transactionReference is used only for this event and is not passed to motoRefund
            // itself.
            eventHandler.transactionStarted(TransactionType.MOTO_REFUND, amount, currency, transactionReference)
            Logger.info("CLOUD - Received cloud MoTo refund " + I18n.formatCurrency(amount, currency))
            delegate.motoRefund(
                amount,
                currency,
                originalTransactionId,
                options
            ).operationStarted
        } else false
    }

}
