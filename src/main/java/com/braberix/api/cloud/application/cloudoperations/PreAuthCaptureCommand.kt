/*
 * Captures an earlier pre-authorization on a cloud request. execute needs a non-null currency and
 * amount and an original transaction ID that is not blank. If any check fails, it
 * returns false and nothing is reported or sent. Otherwise it reports the start using the
 * reference from internalOptions, logs the formatted amount and returns whether Hapi started the
 * capture.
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


class PreAuthCaptureCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val originalTransactionID: String,
    private val internalOptions: InternalOptions,
    private val eventHandler: EventHandler,
    private val hapi: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        // Once these null checks pass, currency and amount are smart-cast to non-null for the
        // calls below.
        if (currency != null && amount != null && !originalTransactionID.isBlank()) {
            eventHandler.transactionStarted(TransactionType.PRE_AUTHORIZATION_CAPTURE, amount, currency, internalOptions.transactionReference)
            Logger.info("CLOUD - Received cloud preAuthorizationCapture ${I18n.formatCurrency(amount, currency)}")
            return hapi.preAuthorizationCapture(amount, currency, originalTransactionID, internalOptions).operationStarted
        }
        return false
    }
}
