/*
 * Reverses a pre-authorization on a cloud request with no guard. Amount and currency may be null
 * and are passed to Hapi as they are. It reports the start as REVERSAL with only the reference
 * from internalOptions, logs the original id, and returns whether Hapi started the reversal.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.options.InternalOptions

import java.math.BigInteger

class PreAuthReversalCommand(
    private val amount: BigInteger?,
    private val currency: Currency?,
    private val originalTransactionId: String,
    private val internalOptions: InternalOptions,
    private val eventHandler: EventHandler,
    private val hapi: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        // The start event carries no amount or currency, since either may be null here.
        eventHandler.transactionStarted(
                TransactionType.REVERSAL,
                internalOptions.transactionReference
        )
        Logger.info("CLOUD - Received cloud preAuthorizationReversal $originalTransactionId")
        return hapi
                .preAuthorizationReversal(amount, currency, originalTransactionId, internalOptions)
                .operationStarted
    }
}
