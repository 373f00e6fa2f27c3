/*
 * Forwards transactions kept in a local repository, one at a time, on a background coroutine.
 * invoke claims a busy flag, launches handlingForwarding and returns at once. handlingForwarding
 * loads every stored transaction, reports how many there are, runs forwardStoredTransactions and
 * hands the resulting tallies to the response handler, then clears the flag. Each forwarding
 * result decides whether a record is deleted, has its retry counter updated, or ends the run with
 * an exception that carries the tallies gathered so far. The flag is the only state shared between
 * calls, so a second command during an active run is rejected.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding

import arrow.core.Either
import com.braberix.api.operationinitializer.commands.ForwardStoredTransactionsCommand
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRepository
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ForwardStoredTransactionsCommandHandler internal constructor(
    private val eventHandler: EventHandler,
    private val scope: CoroutineScope,
    private val safTransactionsForwardingResponseHandler: SafTransactionsForwardingResponseHandler,
    private val safTransactionsForwarder: SafTransactionsForwarder,
    // Set while a forwarding run is in progress
    private val uploadingTransactions: AtomicBoolean
) :
    SyncCommandHandler<ForwardStoredTransactionsCommand> {

    companion object {
        /**
         * A corrupted transaction is kept only while retries() is below this value: retries() of 4
         * keeps it and updates its counter, while 5 or more deletes it and counts it as failed.
         */
        const val MAXIMUM_RETRIES = 5
        val serviceUrl = "https://forwarding.example/Prod/"
    }

    /**
     * Starts with the flag cleared, so the first invoke can claim it.
     */
    constructor(
        eventHandler: EventHandler,
        scope: CoroutineScope,
        safTransactionsForwardingResponseHandler: SafTransactionsForwardingResponseHandler,
        safTransactionsForwarder: SafTransactionsForwarder,
    ) : this(
        eventHandler, scope, safTransactionsForwardingResponseHandler, safTransactionsForwarder, AtomicBoolean(false)
    )

    private suspend fun deleteTransaction(
        safTransaction: SafTransaction,
        database: SafTransactionRepository
    ) {
        // A delete error is only logged and not rethrown, so the forwarding loop goes on with the
        // next transaction.
        try {
            database.deleteSafTransaction(
                safTransaction.transactionReference()
            )
        } catch (e: Exception) {
            Logger.error("Error deleting transaction from database $e")
        }
        Logger.info("Transaction uploaded successfully: ${safTransaction.transactionReference()}")
    }

    private suspend fun updateRetryCounter(
        safTransaction: SafTransaction,
        database: SafTransactionRepository
    ) {
        // Stores the record returned by updateRetriesCounter, so the next run sees the new
        // retries() value when applying MAXIMUM_RETRIES.
        database.updateSafTransactionRetries(
            safTransaction.updateRetriesCounter()
        )
    }

    internal suspend fun forwardStoredTransactions(
        database: SafTransactionRepository,
        transactions: List<SafTransaction>,
        eventPayload: ForwardStoredTransactionsCommand
    ): ForwardedTransactions {
        val startTime = System.currentTimeMillis()

        var successTransactions = 0
        var failedTransactions = 0
        var corruptedTransactions = 0
        val terminalId = eventPayload.terminalID
        val totalTransactions = transactions.size

        Logger.info("Sending SaF transactions = ${transactions.size}")
        // One ID is generated per run and passed with every transaction forwarded in it.
        val forwardingExecutionId: String = UUID.randomUUID().toString()
        for (transaction in transactions) {
            when (safTransactionsForwarder.forwardSafTransaction(
                transaction,
                terminalId,
                forwardingExecutionId
            )) {
                ForwardingTransactionResult.SUCCESS -> {
                    deleteTransaction(transaction, database)
                    // Incremented before the event, so progress is 1-based: the third success out
                    // of 10 reports 3 of 10.
                    successTransactions++
                    eventHandler.transactionForwarded(transaction.transactionReference(),successTransactions, totalTransactions)
                }
                // A failed upload is deleted and never retried.
                ForwardingTransactionResult.FAILED -> {
                    Logger.error("Failed to upload transaction: ${transaction.transactionReference()}")
                    deleteTransaction(transaction, database)
                    failedTransactions++
                }
                // Corrupted transactions below the retry limit stay stored and are counted as
                // corrupted, so a later run tries them again.
                ForwardingTransactionResult.CORRUPTED_TRANSACTION -> {
                    if (transaction.retries() < MAXIMUM_RETRIES) {
                        Logger.info("Retrying transaction: ${transaction.transactionReference()}")
                        updateRetryCounter(transaction, database)
                        corruptedTransactions++
                    } else {
                        Logger.error("Max retries reached for transaction: ${transaction.transactionReference()}")
                        deleteTransaction(transaction, database)
                        failedTransactions++
                    }
                }
                // Ends the loop at once. This transaction and all later ones stay stored, and the
                // exception carries the counts so far: two successes followed by a network error
                // give (2, 0, 0).
                ForwardingTransactionResult.NETWORK_ERROR -> {
                    throw NetworkErrorForwardingTransactions(
                        ForwardedTransactions(
                            successTransactions, corruptedTransactions, failedTransactions
                        )
                    )
                }
            }
        }

        val endTime = System.currentTimeMillis()
        Logger.info("forwardStoredTransactions executed in ${endTime - startTime} ms")

        // When the loop finishes, the three counts add up to transactions.size, since each
        // transaction lands in exactly one of them.
        return ForwardedTransactions(
            successTransactions, corruptedTransactions, failedTransactions
        )
    }

    internal suspend fun getAllTransactions(safTransactionRepository: SafTransactionRepository): List<SafTransaction> {
        // A Left is logged and turned into an empty list, so a read error is handled like having
        // nothing to forward.
        return when (val result = safTransactionRepository.getAllTransactions()) {
            is Either.Left -> {
                Logger.error("Error retrieving transactions from database: ${result.value}")
                emptyList()
            }
            is Either.Right -> result.value
        }
    }

    internal suspend fun handlingForwarding(eventPayload: ForwardStoredTransactionsCommand) {
        try {
            val repository = InstancesManager.getSafTransactionDatabase()
            val transactions = getAllTransactions(repository)
            if (transactions.isEmpty()) {
                safTransactionsForwardingResponseHandler.emptyTransactionsForwarding()
            } else {
                eventHandler.transactionsToForward(transactions.size)
                // Only the network-error exception is caught here; its partial counts go to the
                // response handler instead of the complete-forwarding path.
                try {
                    val forwardedTransactions =
                        forwardStoredTransactions(repository, transactions, eventPayload)
                    safTransactionsForwardingResponseHandler.handleCompleteTransactionForwarding(
                        transactions.size,
                        forwardedTransactions
                    )
                } catch (e: NetworkErrorForwardingTransactions) {
                    safTransactionsForwardingResponseHandler.handleNetworkErrorForwarding(
                        transactions.size,
                        e.forwardedTransactions
                    )
                }
            }
        } finally {
            // Cleared on every exit, including exceptions and cancellation, so a later invoke can
            // start a new run.
            uploadingTransactions.set(false)
        }
    }

    override fun invoke(eventPayload: ForwardStoredTransactionsCommand): OperationStartResult {
        // compareAndSet lets exactly one caller move the flag from false to true; any concurrent
        // or later caller fails until handlingForwarding clears it.
        if (!uploadingTransactions.compareAndSet(false, true)) {
            throw VerificationException.DeviceIsBusyVerification
        }
        scope.launch {
            handlingForwarding(eventPayload)
        }
        // true only means the run was launched; its outcome arrives later through the response
        // handler and event handler.
        return OperationStartResult(true)
    }
}
