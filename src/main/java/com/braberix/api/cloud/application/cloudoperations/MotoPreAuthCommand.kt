/*
 * Starts a mail or telephone order pre-authorization from a cloud request. It announces the
 * transaction with its amount, currency and reference before handing the amount, currency and
 * options to the delegate.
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

class MotoPreAuthCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val transactionReference: String,
    private val options: InternalMoToOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {

    override fun execute(): Boolean {
        // If currency or amount is null, it returns false without firing any event or calling the
        // delegate.
        return if (currency != null && amount != null) {
            eventHandler.transactionStarted(
                TransactionType.MOTO_PREAUTHORIZATION,
                amount,
                currency,
                transactionReference
            )
            Logger.info("CLOUD - Received cloud MoTo sale " + I18n.formatCurrency(amount, currency))
            // Returns the delegate's operationStarted flag, so the caller learns whether the
            // terminal accepted the pre-authorization.
            delegate.motoPreauthorization(
                amount,
                currency,
                options
            ).operationStarted
        } else false
    }
}
