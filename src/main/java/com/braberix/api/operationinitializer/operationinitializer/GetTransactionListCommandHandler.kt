/*
 * Reports the stored transactions together with the configured currency, the batch limit and the
 * amount already held. invoke launches handleCommand with the shared stored-transaction database
 * and returns at once, and the list arrives later through transactionsStoredList. handleCommand
 * makes two repository reads in sequence: it lists all transactions first and asks for the
 * currency total only if that read succeeded. If either read fails, the listener still gets a
 * callback with an empty list and both amounts zero, the same shape as an empty store.
 */
package com.braberix.api.operationinitializer.operationinitializer

import arrow.core.Either
import com.braberix.api.operationinitializer.commands.GetTransactionListCommand
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRepository
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.storeandforward.TransactionReference
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.math.BigInteger

class GetTransactionListCommandHandler(private val eventHandler: EventHandler, private val scope: CoroutineScope) :
    SyncCommandHandler<GetTransactionListCommand> {

    private suspend fun handleCommand(safTransactionRepository: SafTransactionRepository) {
        // Config is read once, so the currency used to ask for the total is the same one reported
        // in every branch.
        val config = InstancesManager.configManager.storeAndForwardConfig()
        when (val result = safTransactionRepository.getAllTransactions()) {
            is Either.Left -> eventHandler.transactionsStoredList(
                listOf(),
                config.currency,
                BigInteger.ZERO,
                BigInteger.ZERO
            )

            is Either.Right -> {
                when (val storedAmount = safTransactionRepository.getTotalAmountProcessedByCurrency(config.currency)) {
                    is Either.Left -> eventHandler.transactionsStoredList(
                        listOf(),
                        config.currency,
                        BigInteger.ZERO,
                        BigInteger.ZERO
                    )

                    is Either.Right -> {
                        // Each stored transaction is reduced to its reference, and the two Long
                        // amounts are widened to BigInteger. For example, a maxAmountPerBatch of
                        // 50000 is reported as BigInteger 50000.
                        eventHandler.transactionsStoredList(
                            result.value.map{ TransactionReference(it.transactionReference()) },
                            config.currency,
                            BigInteger.valueOf(config.maxAmountPerBatch.toLong()),
                            BigInteger.valueOf(storedAmount.value.value())
                        )
                    }
                }
            }
        }

    }

    override fun invoke(eventPayload: GetTransactionListCommand): OperationStartResult {
        scope.launch {
            // The repository is passed in rather than looked up inside handleCommand, so
            // handleCommand depends only on the SafTransactionRepository type.
            handleCommand(InstancesManager.getSafTransactionDatabase())
        }
        return OperationStartResult(true, "", "")
    }
}
