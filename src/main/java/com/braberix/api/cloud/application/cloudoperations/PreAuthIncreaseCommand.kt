/*
 * Raises the amount of an existing pre-authorization on a cloud request. It uses the same guard as
 * the capture: currency, amount and a non-blank original ID must all be present, or the result is
 * false. Here the log line is written before transactionStarted. The reference comes from
 * internalOptions, and the result is Hapi's operationStarted flag.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.options.InternalOptions

import java.math.BigInteger


class PreAuthIncreaseCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val originalTransactionID: String,
    private val internalOptions: InternalOptions,
    private val eventHandler: EventHandler,
    private val hapi: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        return if (currency != null && amount != null && !originalTransactionID.isBlank()) {
            Logger.info("CLOUD - Received cloud preAuthorizationIncrease ${I18n.formatCurrency(amount, currency)}")
            eventHandler.transactionStarted(TransactionType.PRE_AUTHORIZATION_INCREASE, amount,
                currency, internalOptions.transactionReference)
            // When Hapi declines to start, this returns false even though the start event has
            // already been sent.
            hapi.preAuthorizationIncrease(amount, currency, originalTransactionID, internalOptions).operationStarted
        } else false
    }
}
