/*
 * Runs a MoTo reversal requested from the cloud. It reports the start to the event handler with
 * only the transaction type, logs the original transaction id, and passes amount, currency, id and
 * options to the Hapi delegate. It returns whether the operation started, and it does no null
 * checks of its own.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.options.InternalMoToOptions

class MotoReversalCloudOperationCommand(
    private val amount: String?,
    private val currency: String?,
    private val originalTransactionId: String,
    private val options: InternalMoToOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        eventHandler.transactionStarted(TransactionType.MOTO_REVERSAL)
        Logger.info("CLOUD - Received cloud MoTo reversal of $originalTransactionId")
        return delegate.motoReversal(amount, currency, originalTransactionId, options).operationStarted
    }
}
