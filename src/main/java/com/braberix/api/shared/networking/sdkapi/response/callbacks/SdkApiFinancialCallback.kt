/*
 * Base for SDK API financial callbacks, listening for server responses. Each response is either a
 * success wrapping a parsed domain body or an error. In both cases exactly one result reaches the
 * injected EventHandler's endOfTransaction. Subclasses supply the request, originalGuid and
 * transaction type, and a factory converts successful bodies into results. Update flags in a
 * successful body raise more EventHandler notifications after the transaction has ended.
 */
package com.braberix.api.shared.networking.sdkapi.response.callbacks

import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.ServerResponse
import com.braberix.api.shared.domain.listeners.ServerResponseListener
import com.braberix.api.shared.domain.sdkapi.SdkApiBaseDomain
import com.braberix.api.shared.exceptions.NetworkNotAvailableException
import com.braberix.api.shared.TransactionResultFactory.failedTransactionResultWithErrorMessage
import com.braberix.api.shared.networking.sdkapi.request.SdkApiRequest
import com.braberix.api.shared.networking.sdkapi.transactionresultgenerator.SdkApiTransactionResultFactory
import com.braberix.api.shared.options.TransactionOrigin
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class SdkApiFinancialCallback<T : TransactionResult, B : SdkApiBaseDomain>(
    private val transactionResultFactory: SdkApiTransactionResultFactory<T, B>,
    private val eventHandler: EventHandler
) : ServerResponseListener<B> {
    companion object {
        const val UNIQUE_MESSAGE_ID_HEADER = "x-unique-message-id"
    }

    abstract val request: SdkApiRequest
    abstract val originalGuid: String
    abstract val transactionType: TransactionType

    private val exceptionHandler: CoroutineExceptionHandler =
        ExceptionHandlerFactory.generateInstance()
    /**
     * Runs on the Default dispatcher. The SupervisorJob keeps one failing child coroutine from
     * cancelling the others, and the handler from ExceptionHandlerFactory receives uncaught
     * exceptions. Because it is a var, code in this module can reassign it.
     */
    internal var scope: CoroutineScope =
        CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    /**
     * Wraps the given text in a failed result carrying the given GUID and origin, then ends the
     * transaction through the injected EventHandler.
     */
    fun error(error: String?, originalGuid: String, transactionOrigin: TransactionOrigin) {
        val transactionResult =
            failedTransactionResultWithErrorMessage("Transaction failed, error: $error")
        transactionResult.originalEFTTransactionID = originalGuid
        transactionResult.transactionOrigin = transactionOrigin
        eventHandler.endOfTransaction(transactionResult, Device())
    }

    /**
     * Each check is independent, so one body can raise a config update, a software update and a
     * firmware update together. Null or blank URLs raise nothing, and a null response does
     * nothing.
     */
    fun handleUpdateScenarios(response: SdkApiBaseDomain?) {
        if (response != null) {
            if (response.configUpdateRequired) eventHandler.configUpdateRequired()
            val softwareUpdateUrl = response.softwareUpdateUrl
            if (!softwareUpdateUrl.isNullOrBlank()) eventHandler.softwareUpdateRequired(softwareUpdateUrl)
            val firmwareUpdateUrl = response.firmwareUpdateUrl
            if (!firmwareUpdateUrl.isNullOrBlank()) eventHandler.firmwareUpdateRequired(firmwareUpdateUrl)
        }
    }

    override fun onError(response: ServerResponse.Error<B>) {

        // Loss of network is reported with a fixed status text instead of the exception message.
        // Both branches take the GUID from the error response, not from this callback's
        // originalGuid.
        if (response.error is NetworkNotAvailableException)
            return error(
                "TRANSACTION_STATUS_SERVICE_NOT_AVAILABLE",
                response.originalGuid,
                this@SdkApiFinancialCallback.request.transactionOrigin
            )

        error(
            response.error.message,
            response.originalGuid,
            request.transactionOrigin
        )
    }

    override fun onSuccess(response: ServerResponse.Success<B>) {
        // The factory receives the parsed body together with this callback's transaction type and
        // the request's origin, so subclasses differ only in what they supply.
        val transactionResult = transactionResultFactory.generateTransactionResult(
            response = response.body,
            transactionType = transactionType,
            transactionOrigin = request.transactionOrigin
        )

        // The transaction ends before any update events, so listeners see the result first. Update
        // checks run only when the body marks an update as pending.
        eventHandler.endOfTransaction(transactionResult, Device())

        if (response.body.isUpdatePending) handleUpdateScenarios(response.body)
    }


}
