/*
 * Reverses a tokenized refund in the background. It first fetches a card token, stores it on the
 * shared response, and then asks for a reversal request. A failed fetch ends the transaction with
 * a translated server error instead. `execute` only launches the work; `executeOperation` holds
 * the logic. The scope and exception handler are injectable, which lets callers run
 * `executeOperation` directly.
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

class TokenizedRefundReversalSender(
    private val cardTokenRetriever: CardTokenRetriever,
    internal val exceptionHandler: CoroutineExceptionHandler = ExceptionHandlerFactory.generateInstance(),
    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + exceptionHandler)
) {

    /**
     * Returns at once; the work runs on `Dispatchers.Default`, and uncaught exceptions go to
     * `exceptionHandler`.
     */
    fun execute() {
        scope.launch {
            executeOperation()
        }
    }

    /**
     * Suspends until the token retriever returns, then takes exactly one of two paths: reversal or
     * failure.
     */
    internal suspend fun executeOperation() {
        val result = cardTokenRetriever.retrieveCardToken()
        when (result) {
            is Result.Success -> {
                // Assumes a successful result carries a `String`; any other type throws
                // `ClassCastException`. The token is stored before the reversal event so request
                // generation can read it.
                InstancesManager.transactionData.responseDTO.cardToken = CardToken.create(
                    result.data as String
                )
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.Reversal)
            }

            is Result.Error -> {
                // No reversal is requested on error, and the transaction is finished as failed.
                InstancesManager.asyncEventHandler.handleEvent(
                    TransactionResultEvents.TransactionFinished(
                        TransactionResultFactory.failedTransactionResultWithErrorMessage(I18n.translate(I18nStrings.SERVER_ERROR_RESPONSE))
                    )
                )
            }
        }
    }
}
