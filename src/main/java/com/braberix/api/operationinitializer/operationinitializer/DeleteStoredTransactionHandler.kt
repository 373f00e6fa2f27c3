/*
 * Deletes one stored transaction by its reference and reports the outcome through the
 * EventHandler. invoke only launches handleCommand in the injected scope and returns a started
 * result at once, so the caller learns the real outcome only from a later callback. handleCommand
 * branches on the database's Either result. A not-found error and any other error become distinct
 * failure reasons, and success echoes the command's reference.
 */
package com.braberix.api.operationinitializer.operationinitializer

import arrow.core.Either
import com.braberix.api.operationinitializer.commands.DeleteStoredTransactionCommand
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.DeleteSafTransactionException
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.storeandforward.TransactionDeletionFailed
import com.braberix.api.shared.storeandforward.TransactionReference
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteStoredTransactionHandler(private val eventHandler: EventHandler, private val scope: CoroutineScope) :
    SyncCommandHandler<DeleteStoredTransactionCommand> {

    private suspend fun handleCommand(eventPayload: DeleteStoredTransactionCommand) {
        val result = InstancesManager.getSafTransactionDatabase().deleteSafTransaction(eventPayload.transactionReference.value())
        when (result) {
            is Either.Left -> {
                // Only SafTransactionNotFound is singled out, and every other Left value is
                // reported as UNEXPECTED_ERROR.
                when (result.value) {
                    DeleteSafTransactionException.SafTransactionNotFound ->
                        eventHandler.errorDeletingStoredTransaction(
                            eventPayload.transactionReference,
                            TransactionDeletionFailed.NO_EXISTING_TRANSACTION
                        )
                    else ->
                        eventHandler.errorDeletingStoredTransaction(
                            eventPayload.transactionReference,
                            TransactionDeletionFailed.UNEXPECTED_ERROR
                        )
                }
            }

            is Either.Right -> {
                // The success callback gets the command's own reference object, while both failure
                // paths wrap its value in a new TransactionReference.
                eventHandler.storedTransactionDeletedSuccessfully(transactionReference = eventPayload.transactionReference)
            }
        }

    }

    override fun invoke(eventPayload: DeleteStoredTransactionCommand): OperationStartResult {
        scope.launch {
            handleCommand(eventPayload)
        }
        // The true flag means only that the deletion was scheduled. The two empty strings carry no
        // detail, because the outcome is not known yet.
        return OperationStartResult(true, "", "")
    }
}
