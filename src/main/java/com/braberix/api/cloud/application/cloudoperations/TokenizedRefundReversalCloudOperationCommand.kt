/*
 * Handles a cloud refund reversal that waits for an outside decision before it is carried out.
 * Once currency, amount and a non-blank original id are present, execute announces a VOID_REFUND,
 * logs the id and launches a coroutine. The coroutine registers a listener that wraps a
 * refund-reversal executor, then tells the event handler about the dependant reversal with a
 * ResumeDependantOperationImpl and the cardPresent flag. A DependantOperationChecker watches for
 * the reply.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.application.cloudoperations.dependantoperation.DependantOperationChecker
import com.braberix.api.cloud.application.cloudoperations.dependantoperation.ResumeDependantOperationListener
import com.braberix.api.cloud.application.cloudoperations.dependantoperation.ResumeDependantRefundReversalExecutorImpl
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.options.InternalRefundReversalOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.math.BigInteger

internal class TokenizedRefundReversalCloudOperationCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val originalTransactionId: String?,
    private val transactionReference: String,
    private val cardPresent: Boolean,
    private val options: InternalRefundReversalOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi,
    private val scope: CoroutineScope
) : CloudOperationCommand {
    override fun execute(): Boolean {
        // The nullable id needs both the null check and isBlank: a null, empty or spaces-only id
        // returns false and no event is raised. The null check also lets the coroutine use the id
        // as non-null.
        if (currency != null && amount != null && originalTransactionId != null && !originalTransactionId.isBlank()) {
            eventHandler.transactionStarted(
                TransactionType.VOID_REFUND,
                amount,
                currency,
                transactionReference
            )
            Logger.info("CLOUD - Received cloud refund reversal of $originalTransactionId")
            scope.launch {
                val resumeDependantOperationExecutor =
                    ResumeDependantRefundReversalExecutorImpl(
                        currency,
                        originalTransactionId,
                        options,
                        delegate
                    )
                // Here registration happens inside the coroutine. It still comes before
                // dependantReversalReceived, but it may run after execute has returned.
                eventHandler.registerEventsDelegate(
                    ResumeDependantOperationListener(
                        eventHandler,
                        resumeDependantOperationExecutor
                    )
                )
                val resumeDependantOperation = ResumeDependantOperationImpl()
                val dependantOperationChecker =
                    DependantOperationChecker(resumeDependantOperation, eventHandler)
                eventHandler.dependantReversalReceived(
                    originalTransactionId,
                    resumeDependantOperation,
                    cardPresent
                )
                dependantOperationChecker.checkIfTheResponseHasBeenReceived()
            }
            // True only means the reversal was accepted to await a decision, not that it started.
            return true
        }
        return false
    }
}
