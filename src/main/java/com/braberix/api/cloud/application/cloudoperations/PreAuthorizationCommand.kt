/*
 * Starts a new pre-authorization from a cloud request. The expression body returns false at once
 * when currency or amount is null. Otherwise it reports the start with the reference from the
 * pre-auth options, logs the formatted amount and yields Hapi's operationStarted flag. No original
 * transaction is involved, so there is no ID check.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.options.InternalPreAuthOptions

import java.math.BigInteger

class PreAuthorizationCommand(
        private val currency: com.braberix.api.shared.Currency?,
        private val amount: BigInteger?,
        private val internalPreAuthOptions: InternalPreAuthOptions,
        private val eventHandler: EventHandler,
        private val hapi: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean = if (currency != null && amount != null) {
        eventHandler.transactionStarted(
                TransactionType.PRE_AUTHORIZATION,
                amount,
                currency,
                internalPreAuthOptions.transactionReference
        )
        Logger.info("CLOUD - Received cloud PreAuthorization ${I18n.formatCurrency(amount, currency)}")
        // As the last expression of the if branch, this flag is the value of execute.
        hapi.preAuthorization(amount, currency, internalPreAuthOptions).operationStarted
    } else {
        false
    }
}
