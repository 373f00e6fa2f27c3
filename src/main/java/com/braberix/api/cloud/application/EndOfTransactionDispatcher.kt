/*
 * Receives the enriched result of a transaction. When a cloud operation is in progress and the
 * result came from the cloud, it closes the current transaction, sends the result to the cloud in
 * the background and removes all SDK event listeners. Standalone results are only logged, leaving
 * the cloud transaction open.
 */
package com.braberix.api.cloud.application

import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.SdkEventsRegister
import com.braberix.api.cloud.domain.TransactionResultSender
import com.braberix.api.shared.InternalEvents
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.options.TransactionOrigin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EndOfTransactionDispatcher(
    private val sdkEventsRegister: SdkEventsRegister,
    private val coroutineScope: CoroutineScope,
    private val transactionResultSender: TransactionResultSender,
    private val currentTransactionHandler: CurrentTransactionHandler) : InternalEvents.EnrichedTransactionResult {
  /**
   * Called after the cloud sdk have done the enrichment of transaction response
   * @param transactionResult : the transaction result
   */
  override fun enrichedTransactionResult(transactionResult: TransactionResult) {
    Logger.info("CLOUD - endOfTransaction: $transactionResult")
    // Without a current cloud operation the result is ignored apart from a log line, whatever its
    // origin.
    currentTransactionHandler.get()?.let { cloudOperation ->
      when (transactionResult.transactionOrigin) {
        TransactionOrigin.CLOUD -> {
          Logger.info("CLOUD - endOfTransaction: transaction origin is Cloud")
          // Finished before the send is launched, so the slot is released without waiting for the
          // retries to complete.
          currentTransactionHandler.finishTransaction()
          // The send runs in coroutineScope and may still be retrying after this method returns.
          // Unregistering the listeners below does not wait for it.
          coroutineScope.launch {
            Logger.info("CLOUD - Sending transaction result to cloud callback URL")
            transactionResultSender.sendTransactionResultWithRetries(transactionResult)
          }
          sdkEventsRegister.unregisterAllListener()
        }
        // A null origin is treated as standalone. The in-progress operation is kept, and only the
        // request and result ids are logged for comparison.
        TransactionOrigin.STANDALONE, null -> {
          Logger.info("CLOUD - endOfTransaction: transaction origin is Standalone")
          Logger.info("CLOUD - endOfTransaction: request transactionId: ${cloudOperation.transactionId}")
          Logger.info("CLOUD - endOfTransaction: result transactionReference: ${transactionResult.transactionReference}, originalGuid: ${transactionResult.originalEFTTransactionID}")
        }
      }
    } ?: Logger.info("CLOUD - endOfTransaction: no transaction in progress")
  }
}
