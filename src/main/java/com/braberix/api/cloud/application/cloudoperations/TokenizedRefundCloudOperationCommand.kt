/*
 * Handles a cloud refund that must wait for an outside decision before it runs. After checking
 * currency and amount, execute announces a REFUND and registers a ResumeDependantOperationListener
 * that wraps a refund executor holding these options, the original id and the delegate. A
 * coroutine on the given scope then tells the event handler about the dependant refund, passing a
 * ResumeDependantOperationImpl. A DependantOperationChecker watches for the reply.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.application.cloudoperations.dependantoperation.DependantOperationChecker
import com.braberix.api.cloud.application.cloudoperations.dependantoperation.ResumeDependantOperationListener
import com.braberix.api.cloud.application.cloudoperations.dependantoperation.ResumeDependantRefundExecutorImpl
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.options.InternalRefundOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.math.BigInteger

internal class TokenizedRefundCloudOperationCommand(
    private val currency: Currency?,
    private val amount: BigInteger?,
    private val transactionReference: String,
    private val originalTransactionId: String,
    private val options: InternalRefundOptions,
    private val eventHandler: EventHandler,
    private val delegate: Hapi,
    private val scope: CoroutineScope
) : CloudOperationCommand {

    override fun execute(): Boolean {
        if (currency != null && amount != null) {
            eventHandler.transactionStarted(
                TransactionType.REFUND,
                amount,
                currency,
                transactionReference
            )
            Logger.info("CLOUD - Received cloud refund ${I18n.formatCurrency(amount, currency)}, originalTransactionId = ${originalTransactionId}")
            val resumeDependantOperationExecutor =
                ResumeDependantRefundExecutorImpl(
                    currency,
                    options,
                    originalTransactionId,
                    delegate
                )
            // The listener is registered on the calling thread before the coroutine is launched,
            // so it is already in place when the dependant refund is announced.
            eventHandler.registerEventsDelegate(
                ResumeDependantOperationListener(
                    eventHandler,
                    resumeDependantOperationExecutor
                )
            )
            // The same ResumeDependantOperationImpl instance goes to both the checker and the
            // handler, which ties the reply to the check.
            scope.launch {
                val resumeDependantOperation = ResumeDependantOperationImpl()
                val dependantOperationChecker =
                    DependantOperationChecker(resumeDependantOperation, eventHandler)
                eventHandler.dependantRefundReceived(
                    amount,
                    currency,
                    originalTransactionId,
                    resumeDependantOperation
                )
                dependantOperationChecker.checkIfTheResponseHasBeenReceived()
            }
            // True means only that the request was accepted and handed off. The refund itself
            // starts later through the executor, so no operationStarted flag is read here.
            return true
        }
        return false
    }
}
