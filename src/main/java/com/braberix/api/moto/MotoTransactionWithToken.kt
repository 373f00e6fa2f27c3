/*
 * Runs a MO-TO transaction from a card token already held in the operation's MoToOptions, without
 * asking the user for card data. start uses an atomic flag so only the first call launches the
 * flow. The coroutine reads the token, reports a waiting-for-host status and hands a
 * subclass-built request to sendOperation. Any exception raised inside that flow is caught, logged
 * and reported to the event handler as a failed end of transaction.
 */
package com.braberix.api.moto

import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MoToPaymentData
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.ecommapi.request.MoToBaseRequest
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.options.MoToOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

abstract class MotoTransactionWithToken<out T : MoToBaseRequest, B : OperationWithAmountAndCurrency>(
    private val operation: B,
    private val eventHandler: EventHandler,
) : MotoTransaction(eventHandler) {

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    internal var scope = CoroutineScope(Dispatchers.Default + exceptionHandler)
    /**
     * Set once by the first start call and never reset.
     */
    private val started = AtomicBoolean(false)

    /**
     * Extracts the card token from the operation's [MoToOptions.cardToken].
     *
     * This class performs no tokenisation of its own; in [start] it reads the token
     * from the operation options and passes it on to [sendOperation].
     *
     * If the options are not [MoToOptions], or the token is null or empty,
     * an [IllegalArgumentException] is thrown.
     */
    private fun extractTokenFromOperation(operation: B): String {
        val options = operation.options
        if (options is MoToOptions) {
            val tokenValue = options.cardToken
            // A null or empty token falls through to the throw below; any other token is returned.
            if (!tokenValue.isNullOrEmpty()) return options.cardToken!!
        }

        throw IllegalArgumentException("[MotoTransactionWithToken] Token is missing in operation options for token-based MOTO.")
    }

    override fun start() {
        // compareAndSet lets exactly one caller switch the flag from false to true, even when
        // calls race; every later call only logs.
        if (started.compareAndSet(false, true)) {
            start(scope)
        } else {
            Logger.info("[MotoTransactionWithToken] start() called more than once - ignoring.")
        }
    }

    /**
     * This overload skips the started flag, so calling it directly can launch the flow more than
     * once.
     */
    internal fun start(scope: CoroutineScope) {
        scope.launch {
            try {
                Logger.info("[MotoTransactionWithToken] Starting token flow for ${transactionType.tag}")
                val mmToken = extractTokenFromOperation(operation)
                val token = MoToPaymentData.Token(mmToken)
                sendWaitingHostStatusInfo()
                sendOperation(getMotoRequest(token, operation))
            } catch (ex: Exception) {
                Logger.error("[MotoTransactionWithToken] Error executing token MOTO flow: ${ex.message}")
                val result = TransactionResultFactory.failedTransactionResultWithErrorMessage(ex.message)
                result.transactionOrigin = Util.getTransactionOriginFromOptions(operation.options)
                eventHandler.endOfTransaction(result, Device())
            }
        }
    }

    abstract val transactionType: TransactionType

    /**
     * Receives the token wrapped as MoToPaymentData.Token, along with the original operation.
     */
    abstract fun getMotoRequest(payment: MoToPaymentData.Token, operation: B): T

    abstract fun sendOperation(request: @UnsafeVariance T)


}
