/*
 * Starts a tokenized sale reversal requested from the cloud, but pauses it until the integrator
 * decides how the dependant reversal should go. After the inputs are checked, a VOID_SALE start is
 * reported. A coroutine then creates the reversal executor, wraps it in a listener registered on
 * the event handler, tells the integrator a dependant reversal arrived and waits for the answer
 * through the checker.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.application.cloudoperations.dependantoperation.DependantOperationChecker
import com.braberix.api.cloud.application.cloudoperations.dependantoperation.ResumeDependantOperationListener
import com.braberix.api.cloud.application.cloudoperations.dependantoperation.ResumeDependantSaleReversalExecutorImpl
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.options.InternalSaleReversalOptions
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TokenizedSaleReversalCloudOperationCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val originalTransactionId: String,
    private val cardPresent: Boolean,
    private val transactionReference: String,
    private val options: InternalSaleReversalOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi,
    private val scope: CoroutineScope
) : CloudOperationCommand {

    override fun execute(): Boolean {
        // A missing currency or amount, or a blank original id, rejects the command with false
        // before any event is raised.
        return if (currency == null || amount == null || originalTransactionId.isBlank()) {
            false
        } else {
            eventHandler.transactionStarted(TransactionType.VOID_SALE, amount, currency, transactionReference)
            Logger.info("CLOUD - Received cloud sale reversal of $originalTransactionId")
            // launch returns at once, so the true below only means the reversal was accepted, not
            // that it completed.
            scope.launch {
                val executor = ResumeDependantSaleReversalExecutorImpl(currency, originalTransactionId, options, delegate)
                // Registered before the integrator is notified, so an answer routed through the
                // event handler already has an executor to reach.
                eventHandler.registerEventsDelegate(ResumeDependantOperationListener(eventHandler, executor))
                val resumeOperation = ResumeDependantOperationImpl()
                val checker = DependantOperationChecker(resumeOperation, eventHandler)
                eventHandler.dependantReversalReceived(originalTransactionId, resumeOperation, cardPresent)
                // Suspends this coroutine until the integrator answers or the checker's timeout
                // passes.
                checker.checkIfTheResponseHasBeenReceived()
            }
            true
        }
    }
}
