/*
 * Starts a refund of an earlier transaction from a cloud request. If currency or amount is
 * missing, execute returns false and raises no event. Otherwise the start is reported with the
 * given transactionReference and the amount is logged. delegate.refund then receives the original
 * transaction id and the refund options, and its operationStarted flag is the result. The original
 * id gets no blank check here.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.options.InternalRefundOptions

import java.math.BigInteger

class RefundCloudOperationCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val transactionReference: String,
    private val originalTransactionId: String,
    private val options: InternalRefundOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        return if (currency != null && amount != null) {
            eventHandler.transactionStarted(TransactionType.REFUND, amount, currency, transactionReference)
            Logger.info("CLOUD - Received cloud refund ${I18n.formatCurrency(amount, currency)}")
            delegate.refund(amount, currency, originalTransactionId, options).operationStarted
        } else {
            false
        }
    }
}
