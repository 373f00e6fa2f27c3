/*
 * Reverses a tokenized sale asynchronously. A card token is fetched and stored on the shared
 * `responseDTO`, and then a reversal request is generated. If the fetch fails, the transaction
 * ends with a translated server error. `execute` is fire-and-forget. The injectable scope and
 * handler let `executeOperation` be called without launching.
 */
package com.braberix.api.paymentsdk.emv.transaction

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.CardToken
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Result
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.retrievers.CardTokenRetriever
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TokenizedSaleReversalSender(
    private val cardTokenRetriever: CardTokenRetriever,
    internal val exceptionHandler: CoroutineExceptionHandler = ExceptionHandlerFactory.generateInstance(),
    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + exceptionHandler)
) {

    /**
     * Launches `executeOperation` in `scope` and returns without waiting. Failures not caught
     * inside go to the exception handler.
     */
    fun execute() {
        scope.launch {
            executeOperation()
        }
    }

    /**
     * The outcome of `retrieveCardToken` alone chooses between reversal and failure.
     */
    internal suspend fun executeOperation() {
        val result = cardTokenRetriever.retrieveCardToken()
        when (result) {
            is Result.Success -> {
                // The success payload is cast to `String`. The token must be set before the
                // reversal event, because building the request reads it.
                InstancesManager.transactionData.responseDTO.cardToken = CardToken.create(result.data as String)
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.Reversal)
            }
            is Result.Error -> {
                // On error the reversal is skipped and the transaction finishes as failed.
                InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.TransactionFinished(
                        TransactionResultFactory.failedTransactionResultWithErrorMessage(I18n.translate(I18nStrings.SERVER_ERROR_RESPONSE))
                    )
                )
            }
        }
    }
}
