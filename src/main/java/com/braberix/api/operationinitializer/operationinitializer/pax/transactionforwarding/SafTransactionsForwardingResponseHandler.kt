/*
 * Turns the tallies of a forwarding run into one final event on the EventHandler. A run that ended
 * normally goes through handleCompleteTransactionForwarding, and one cut short by a network error
 * goes through handleNetworkErrorForwarding. A run with nothing to send goes through
 * emptyTransactionsForwarding. Each call emits exactly one event and keeps no state, so the caller
 * picks the method that fits how the run ended. The status is Success only when nothing failed or
 * was corrupted, PartialSuccess when something succeeded alongside problems, and Failed when
 * nothing succeeded.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.storeandforward.ForwardingTransactionErrorReason
import com.braberix.api.shared.storeandforward.ForwardingTransactionStatus

class SafTransactionsForwardingResponseHandler(private val eventHandler: EventHandler) {

    fun emptyTransactionsForwarding(){
        eventHandler.noTransactionsToForward()
    }

    /**
     * storedTransactionsNumber is passed through as the total unchanged; the three counts are
     * never checked against it.
     */
    fun handleCompleteTransactionForwarding(storedTransactionsNumber: Int, forwardingTransactionsResult: ForwardedTransactions) {
        // Success needs both problem counts at zero, while the success count itself may be zero:
        // counts (0, 0, 0) still report Success(0).
        if (forwardingTransactionsResult.failedForwardedTransactions == 0 &&
                forwardingTransactionsResult.corruptedTransactions == 0) {

            eventHandler.transactionForwardingFinished(ForwardingTransactionStatus.Success(forwardingTransactionsResult.successfullyForwardedTransactions))
        } else {
            if (forwardingTransactionsResult.successfullyForwardedTransactions > 0) {
                // Corruption outranks plain failure as the reported reason. For example, success
                // 3, corrupted 1 and failed 2 report CORRUPTED_TRANSACTION, while failed 2 is
                // still passed on.
                if (forwardingTransactionsResult.corruptedTransactions > 0) {
                    eventHandler.transactionForwardingFinished(
                        ForwardingTransactionStatus.PartialSuccess(
                            forwardingTransactionsResult.successfullyForwardedTransactions,
                            forwardingTransactionsResult.corruptedTransactions,
                            forwardingTransactionsResult.failedForwardedTransactions,
                            storedTransactionsNumber,
                            ForwardingTransactionErrorReason.CORRUPTED_TRANSACTION
                        )
                    )
                } else {
                    // Corrupted is zero in this branch, so 0 is passed explicitly for that count.
                    eventHandler.transactionForwardingFinished(
                        ForwardingTransactionStatus.PartialSuccess(
                            forwardingTransactionsResult.successfullyForwardedTransactions,
                            0,
                            forwardingTransactionsResult.failedForwardedTransactions,
                            storedTransactionsNumber,
                            ForwardingTransactionErrorReason.FAILED_FORWARDING_TRANSACTION
                        )
                    )
                }

            } else {
                // With no successes the status is Failed, and any corruption again decides the
                // reason. For example, corrupted 0 and failed 4 give
                // FAILED_FORWARDING_TRANSACTION.
                if (forwardingTransactionsResult.corruptedTransactions > 0) {
                    eventHandler.transactionForwardingFinished(
                        ForwardingTransactionStatus.Failed(
                            ForwardingTransactionErrorReason.CORRUPTED_TRANSACTION,
                            forwardingTransactionsResult.corruptedTransactions,
                            forwardingTransactionsResult.failedForwardedTransactions,
                            storedTransactionsNumber
                        )
                    )
                } else {
                    eventHandler.transactionForwardingFinished(
                        ForwardingTransactionStatus.Failed(
                            ForwardingTransactionErrorReason.FAILED_FORWARDING_TRANSACTION,
                            forwardingTransactionsResult.corruptedTransactions,
                            forwardingTransactionsResult.failedForwardedTransactions,
                            storedTransactionsNumber
                        )
                    )
                }
            }
        }
    }

    /**
     * The reason is always NETWORK_ERROR, whatever the corrupted and failed counts are. Only
     * whether anything succeeded picks the status: 2 successes give PartialSuccess, while 0 gives
     * Failed.
     */
    fun handleNetworkErrorForwarding(storedTransactionsNumber: Int, forwardedTransactions: ForwardedTransactions) {
        if (forwardedTransactions.successfullyForwardedTransactions > 0) {
            eventHandler.transactionForwardingFinished(
                ForwardingTransactionStatus.PartialSuccess(
                    forwardedTransactions.successfullyForwardedTransactions,
                    forwardedTransactions.corruptedTransactions,
                    forwardedTransactions.failedForwardedTransactions,
                    storedTransactionsNumber,
                    ForwardingTransactionErrorReason.NETWORK_ERROR
                )
            )
        } else {
            // Failed takes the reason first and carries no success count, unlike PartialSuccess,
            // which takes the reason last.
            eventHandler.transactionForwardingFinished(
                ForwardingTransactionStatus.Failed(
                    ForwardingTransactionErrorReason.NETWORK_ERROR,
                    forwardedTransactions.corruptedTransactions,
                    forwardedTransactions.failedForwardedTransactions,
                    storedTransactionsNumber
                )
            )
        }
    }
}
