/*
 * Runs a MO-TO transaction whose card data the user enters in a dialog. start launches a coroutine
 * that opens the dialog on the UI thread and suspends until the dialog's listener resumes it with
 * a Result. On success it reports a waiting-for-host status, then passes a subclass-built request
 * to the subclass's sendOperation. On error it reports either a user-cancelled or an input-timeout
 * status and ends the transaction through the event handler. Subclasses supply the transaction
 * type, whether AVS fields appear, and how the request is built and sent.
 */
package com.braberix.api.moto

import android.app.Activity
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.MoToPaymentData
import com.braberix.api.shared.Result
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.dialogs.exceptions.UserCancelled
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.moto.ui.MoToDialog
import com.braberix.api.shared.moto.ui.MotoListenerImpl
import com.braberix.api.shared.networking.ecommapi.request.MoToBaseRequest
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.options.CommonInternalOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

/**
 * Base class for MO-TO transactions that collect card data through the MO-TO dialog.
 * Extends MotoTransaction to use common functionality.
 */
abstract class MotoTransactionWithDialog<out T : MoToBaseRequest, B : BaseOperation>(
    private val currentActivity: Activity,
    private val operation: B,
    private val eventHandler: EventHandler,
    private val avsConfigurationStatus: AVSConfigurationStatus
) : MotoTransaction(eventHandler) {
    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * The Default dispatcher keeps the suspended dialog wait off the UI thread, and the factory's
     * exception handler is attached to every coroutine launched on this scope.
     */
    internal var scope = CoroutineScope(Dispatchers.Default + exceptionHandler)

    
    /**
     * Ends a flow that stopped before any request was sent: it builds a result from the response
     * code and operation, copies the origin and, for CommonInternalOptions only, the transaction
     * reference, then calls endOfTransaction with a new Device.
     */
    private fun sendTransactionResult(operationType: TransactionType, responseCode: MessageType) {
        Logger.info("MoToTransactionsManager -> TimeOut or UserCancel: ${operation.transactionType}:${operationType.tag}-$responseCode")
        val result = TransactionResultFactory.getTransactionResultFromTransaction(TransactionResult(), responseCode, operation, operationType)
        result.transactionOrigin = Util.getTransactionOriginFromOptions(operation.options)
        (operation.options as? CommonInternalOptions)?.let { options ->
            result.transactionReference = options.transactionReference
        }
        eventHandler.endOfTransaction(result, Device())
    }

    /**
     * suspendCoroutine parks the caller until MotoListenerImpl resumes the continuation with the
     * dialog's outcome; the dialog is created inside runOnUiThread because Android views must be
     * built on the main thread.
     */
    internal suspend fun getMotoData(showAvs: Boolean): Result<MoToPaymentData> = suspendCoroutine { continuation ->
        currentActivity.runOnUiThread {
            MoToDialog(currentActivity, 300L, MotoListenerImpl(continuation), showAvs).apply { show() }
        }
    }

    /**
     * Its answer is passed to getMotoData to decide whether the dialog also shows AVS fields.
     */
    abstract fun isAvsSuitable(): Boolean

    override fun start() {
        // Uses the class's own scope; the overload below lets a caller supply another scope.
        start(scope)
    }

    internal fun start(scope: CoroutineScope) {
        scope.launch {
            Logger.info("MoToTransactionsManager -> Start MoToSale")
            val isAdditionalDataNeeded = isAvsSuitable()
            // Suspends here until the user submits, cancels or the dialog ends otherwise.
            when (val result = getMotoData(isAdditionalDataNeeded)) {
                is Result.Success -> {
                    val moToPaymentData = result.data
                    Logger.info("MoToTransactionsManager -> MoToSale onApprove")
                    // The waiting status is emitted before the request is built and sent, so
                    // listeners see it first.
                    sendWaitingHostStatusInfo()
                    // data collected, proceed to process the transaction
                    sendOperation(getMotoRequest(moToPaymentData, operation))
                }
                is Result.Error -> {
                    val exception = result.exception
                    // Only UserCancelled maps to USER_CANCELLED; every other error is reported as
                    // an input timeout.
                    when (exception) {
                        is UserCancelled -> {
                            eventHandler.currentTransactionStatus(userCancelledStatusInfo, Device())
                            sendTransactionResult(transactionType, MessageType.USER_CANCELLED)
                        }
                        else -> {
                            eventHandler.currentTransactionStatus(timeoutStatusInfo, Device())
                            sendTransactionResult(transactionType, MessageType.USER_INPUT_TIMEOUT)
                        }
                    }
                }
            }

        }
    }

    abstract val transactionType: TransactionType

    abstract fun getMotoRequest(moToPaymentData: MoToPaymentData, operation: B): T

    abstract fun sendOperation(request: @UnsafeVariance T)

    /**
     * The getter builds a new StatusInfo with a freshly translated message on each access, so
     * callers never share one instance.
     */
    internal val timeoutStatusInfo
        get() = StatusInfo().apply {
            status = StatusInfo.Status.InputTimeout
            message = I18n.translate(I18nStrings.STATUS_MSG_INPUT_TIMEOUT)
        }

    internal val userCancelledStatusInfo
        get() = StatusInfo().apply {
            status = StatusInfo.Status.UserCancelled
            message = I18n.translate(I18nStrings.STATUS_MSG_USER_CANCELLED)
        }

}
